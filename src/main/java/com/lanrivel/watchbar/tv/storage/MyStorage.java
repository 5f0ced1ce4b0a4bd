/*
 * Holds app-wide static data shared between screens: a promotion id with its promotion data, a
 * list of recommended VOD items, and a sort list that starts empty while the others start null.
 */
package com.lanrivel.watchbar.tv.storage;

import com.lanrivel.m_base.storage.BaseMyStorage;
import com.lanrivel.watchbar.tv.bean.ActivePromotion;
import com.lanrivel.watchbar.tv.bean.RecommendVOD;
import com.lanrivel.watchbar.tv.bean.Sort;

import java.util.ArrayList;

/**
 * 创建的公共数据类
 *
 */
public class MyStorage extends BaseMyStorage {

    public static String promotionID;
    public static ActivePromotion activePromotion;//促销数据

    public static ArrayList<RecommendVOD> prefectureVODS;

    public static ArrayList<Sort> sorts = new ArrayList<>();
}
