package com.lanrivel.m_pay.api;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.Response;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.m_pay.bean.DBPayCode;
import com.lanrivel.m_pay.bean.PayCode;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 支付接口协议
 * */
public interface ApiService {

    //购买vip二维码
    @POST("api/pay/qrPayForProductCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<BuyVIPPayCode>> getBuyVIPPayMsg(@Body RequestBody params);

    //获取支付结果
    @POST("api/pay/queryPayStatus")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> queryPayStatus(@Body RequestBody params);

    //获取影片支付二维码数据
    @POST("api/pay/getQRCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<PayCode>> getPayCode(@Body RequestBody params);

    //当贝支付购买vip订单
    @POST("api/pay/dbPayForProductCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<DBPayCode>> getDBVIPPayCode(@Body RequestBody params);

    //当贝支付购买影片订单
    @POST("api/pay/dbPayForContent")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<DBPayCode>> getDBVODPayCode(@Body RequestBody params);

    //当贝支付结果
    @POST("api/pay/queryDBPayStatus")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> queryDBPayStatus(@Body RequestBody params);

    //观影券购买影片
    @POST("api/rechargeCode/payContent")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> buyVODByRefillCard(@Body RequestBody params);
}
