package com.lanrivel.watchbar.tv.api;

import com.lanrivel.m_base.api.BasePayApiWrapper;

/**
 * pay相关的api调用
 */
public class PayApiWrapper extends BasePayApiWrapper{
}
