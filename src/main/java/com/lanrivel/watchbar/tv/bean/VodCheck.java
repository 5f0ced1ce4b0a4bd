package com.lanrivel.watchbar.tv.bean;

/**
 * 播放鉴权结果（api/app/play/authentication 的 data.auth）：字段与 CheckPayBean 相同，enable 0 为已下线
 */
public class VodCheck extends CheckPayBean {
}
