package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

/**
 * 首页栏目推荐数据（旧版首页，内容只由页面自己读取）
 */
public class ColumnDataBean extends TextBean {
}
