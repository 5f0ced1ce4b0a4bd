package com.lanrivel.watchbar.tv.ui.activity;

/**
 * 直播全景播放页：与 VRPlayerActivity 相同的附加参数（CONTENT_ID、DRAMA_DATA 直播类型、CHECK_PAY），直播地址直接播放
 */
public class VRLivePlayerActivity extends VRPlayerActivity {
}
