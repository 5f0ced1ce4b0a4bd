/*
 * Cache keys for first- and second-level category data.
 */
package com.lanrivel.watchbar.tv.constant;

import com.lanrivel.m_base.utils.DeviceMessageUtil;

public class CacheKeyConstant {

    /**
     * The version-name suffix gives each app version a separate key.
     */
    public static final String GET_FIRST_SORT_DATAS = "get_first_sort_data"+ DeviceMessageUtil.getVersionName();//获取一级分类数据
    public static final String GET_SECOND_SORTS_DATAS= "get_second_sort_data_key";//获取二级分类数据
}
