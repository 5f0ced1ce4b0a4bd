/*
 * Builds a signed play URL from a sign response: the last path segment of playUrl is brought to
 * percent-encoding, and the response's sign and t are appended as query parameters. Null is
 * returned when an input is null, when t is not a RealUrlBean, or when the response has no data or
 * a nonzero return code.
 */
package com.lanrivel.watchbar.tv.utils;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtils {

    private static final String TAG = UrlUtils.class.getSimpleName();

    private static final String FORAMT_URL = "%s?sign=%s&t=%s";

    public static <T> String getUrl(T t, String playUrl) {
        // Only a RealUrlBean is handled; any other type falls through to the final return null
        // without a log entry.
        if (t != null && playUrl != null) {
            if (t instanceof RealUrlBean) {
                RealUrlBean realUrlBean = (RealUrlBean) t;
                RealUrlBean.Data data = realUrlBean.getData();

                if (null == data) {
                    LogUtil.e(TAG,"[UrlUtils.getUrl] RealUrlBean.Data is null!");
                } else {
                    if (data.getRetCode() != 0) {
                        LogUtil.e(TAG, "[UrlUtils.getUrl] data.getRetCode() error");
                    } else {
                        String sign = data.getSign();
                        String t_ = data.getT();
                        String tmp = playUrl;
                        String result = null;
                        try {
                            // playUrl must contain "/". Without one, lastIndexOf gives -1 and
                            // substring throws StringIndexOutOfBoundsException, which is not
                            // caught here. endUrl keeps the leading slash.
                            int lastPIndex = tmp.lastIndexOf("/");
                            String startUrl = tmp.substring(0, lastPIndex);
                            String endUrl = tmp.substring(lastPIndex);
                            // Decoding first and then encoding gives the same result whether the
                            // segment came in raw or already encoded. The encoded slash is then
                            // put back as "/"; a literal "+" stays "%2B" and a space becomes "%20".
                            String decodeStr = URLDecoder.decode(endUrl.replace("+", "%2B"), "utf-8");
                            String encodeStr = URLEncoder.encode(decodeStr, "utf-8");
                            String newEncodeStr = encodeStr.replace("%2F", "/").replace("+", "%20");
                            String decodeNewEncodeStr = startUrl + newEncodeStr;
                            result = String.format(FORAMT_URL, decodeNewEncodeStr, sign, t_);
                            return result;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // result is assigned only after the encoding steps, so this path
                            // returns null.
                            return result;
                        }

                    }
                }

            }
        } else {
            LogUtil.e(TAG,"[UrlUtils.getUrl] T is null!");
        }

        return null;
    }


}
