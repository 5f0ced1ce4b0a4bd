/*
 * Player defaults: 4K definition, plus a decode type read from shared preferences on every call.
 */
package com.lanrivel.watchbar.tv.constant;

import com.lanrivel.watchbar.tv.app.Application;
import com.lanrivel.m_base.constant.BaseMyConfigConstant;
import com.lanrivel.m_base.utils.Utils;

public class MyConfigConstant extends BaseMyConfigConstant{
    public static final int DEFAULT_DEFINITION= PlayerConstant.DEFINITION_4K;
    public static int DEFAULT_DECODE_TYPE(){
        int deCode=1;
        // With no stored "decode_type" the result is 1; a stored non-numeric value makes parseInt
        // throw NumberFormatException.
        if (Utils.getSharedValue(Application.getInstance(),null,"decode_type")==null){
            deCode=  1;
        }else{
            deCode= Integer.parseInt(Utils.getSharedValue(Application.getInstance(),null,"decode_type"));
        }
       return deCode;

    };
}
