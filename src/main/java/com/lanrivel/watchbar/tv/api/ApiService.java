/*
 * Declares the app's remote HTTP calls as a Retrofit interface: Retrofit turns each method into a
 * request against the base URL it is built with, and returns an RxJava 1 Observable that sends
 * nothing until subscribed. Every method but the last wraps its result in Response<T>, so callers
 * read one envelope type and unwrap the bean. Account, payment, points, goods, order, address and
 * sign-in calls declare form-urlencoded bodies; home, content, play, collection and panorama calls
 * declare JSON. Because Retrofit lets an @Headers Content-type override the RequestBody's own
 * media type, callers must encode each body to match the header its method declares. Some paths,
 * such as api/app/homePage/index, api/app/section/findBySectionId and api/app/column/list, appear
 * on two methods, so one server reply is parsed into different beans depending on which method is
 * called.
 */
package com.lanrivel.watchbar.tv.api;

import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.m_base.bean.Response;
import com.lanrivel.watchbar.tv.bean.ADBean;
import com.lanrivel.watchbar.tv.bean.ActivePromotionBean;
import com.lanrivel.watchbar.tv.bean.AddressBean;
import com.lanrivel.watchbar.tv.bean.AppMsg;
import com.lanrivel.watchbar.tv.bean.ApplicationBean;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.watchbar.tv.bean.ColumnDataBean;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.bean.CreditsRecordBean;
import com.lanrivel.watchbar.tv.bean.DetailRecommendBean;
import com.lanrivel.watchbar.tv.bean.FullViewCityImageEntity;
import com.lanrivel.watchbar.tv.bean.FullViewClassifyEntity;
import com.lanrivel.watchbar.tv.bean.GoodsDetail;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.bean.HotSearchBean;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.bean.OrderBean;
import com.lanrivel.m_pay.bean.PayCode;
import com.lanrivel.watchbar.tv.bean.PlayRecordBean;
import com.lanrivel.watchbar.tv.bean.PlayTimeBean;
import com.lanrivel.watchbar.tv.bean.PrefectureBean;
import com.lanrivel.watchbar.tv.bean.QuitRecommend;
import com.lanrivel.watchbar.tv.bean.RealUrlBean;
import com.lanrivel.watchbar.tv.bean.ScoreRuleBean;
import com.lanrivel.watchbar.tv.bean.SignInBean;
import com.lanrivel.watchbar.tv.bean.SortEntity;
import com.lanrivel.watchbar.tv.bean.TestVideoBean;
import com.lanrivel.watchbar.tv.bean.TwoCodeLoginBean;
import com.lanrivel.watchbar.tv.bean.VODBean;
import com.lanrivel.watchbar.tv.bean.VodCheckBean;
import com.lanrivel.watchbar.tv.bean.VodCheckPayBean;
import com.lanrivel.watchbar.tv.bean.WaterFallBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 接口协议
 * */
public interface ApiService {

    //登录接口
    @POST("api/user/userLogin")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> login(@Body RequestBody params);


    /**
     * 验证码注册
     */
    @POST("api/user/userRegByCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> regist(@Body RequestBody params);


    /**
     * 查询用户信息
     * */
    @POST("api/user/userInfoByPhone")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> queryUserInfoByPhone(@Body RequestBody params);

    /*
     * 获取验证码
     * */
    @POST("api/user/getVerificationCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> getCode(@Body RequestBody params);


    /**
     * 验证验证码
     * */
    @POST("api/user/chackCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> testCode(@Body RequestBody params);

    /**
     * 通过手机号和验证码修改密码
     * */
    @POST("api/user/userEditPasswordByPhoneAndCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> findPassword(@Body RequestBody params);


    /**
     * 基于点播的接口
     *
     * */

    //获取首页分栏数据
    @POST("api/app/homePage/index")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ColumnDataBean>> getColumnData(@Body RequestBody params);

    //获取瀑布流分栏数据
    @POST("api/app/homePage/index")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ColumnDataBean>> getColumnDataOfWaterfall(@Body RequestBody params);

    //获取二级分类
    @POST("api/app/column/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<SortEntity>> getSecondSortsList(@Body RequestBody params);


    //获取视频检索数据
    @POST("api/app/content/query")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<DetailRecommendBean>> search(@Body RequestBody params);

    //获取视频列表
    @POST("api/app/content/findByChildColumnId")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<DetailRecommendBean>> getVodList(@Body RequestBody params);


    //获取视频详情
    @POST("api/app/content/info")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<VODBean>> queryVODById(@Body RequestBody params);


    //检验观看权限
    @POST("api/app/play/authentication")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<VodCheckPayBean>> getCheckPay(@Body RequestBody params);

    //获取推荐内容
    @POST("api/app/content/recommendContents")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<DetailRecommendBean>> getRecommendList(@Body RequestBody params);

    //关注接口
    @POST("api/app/collection/add")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ReSultState>> addCollect(@Body RequestBody params);

    //取消关注
    @POST("api/app/collection/del")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ReSultState>> delCollect(@Body RequestBody params);

    //添加播放记录
    @POST("api/app/playRecord/add")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ReSultState>> addPlayRecord(@Body RequestBody params);

    //删除播放记录
    @POST("api/app/playRecord/delete")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ReSultState>> deletePlayRecord(@Body RequestBody params);

    //播放鉴权
    @POST("api/app/play/auth")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<VodCheckBean>> vodCheck(@Body RequestBody params);

    //获取真实播放地址
    @POST("api/app/play/check")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<RealUrlBean>> getRealUrl(@Body RequestBody params);

    //获取专区信息
    @POST("api/app/section/findBySectionId")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<PrefectureBean>> getPrefectureData(@Body RequestBody params);

    //获取专区列表
    @POST("api/app/section/findBySectionId")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<DetailRecommendBean>> getPrefectureList(@Body RequestBody params);

    //获取视频播放时间
    @POST("api/app/playRecord/findPalyTime")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<PlayTimeBean>> getPlayTimes(@Body RequestBody params);

    //查找播放历史
    @POST("api/app/playRecord/find")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<PlayRecordBean>> getPlayRecordList(@Body RequestBody params);

    //查找关注列表
    @POST("api/app/collection/find")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<DetailRecommendBean>> getCollection(@Body RequestBody params);

    //更新播放次数
    @POST("api/assetInfo/addPlayCount")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ReSultState>> addPlayCount(@Body RequestBody params);


    /**
     * 活动接口
     *
     * */

    //获取活动信息
    @POST("api/activePromotion/info")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ActivePromotionBean>> getActivePromotionBean(@Body RequestBody params);

    //获取二维码数据
    @POST("api/pay/getQRCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<PayCode>> getPayCode(@Body RequestBody params);

    //购买vip二维码
    @POST("api/pay/qrPayForProductCode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<BuyVIPPayCode>> getBuyVIPPayMsg(@Body RequestBody params);

    //充值卡开通vip
    @POST("api/rechargeCode/pay")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> buyVIPByRefillCard(@Body RequestBody params);

    //获取兑换记录
    @POST("api/order/exchangeRecord")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<CreditsRecordBean>> getCreditsInfo(@Body RequestBody params);

    //获取消费记录
    @POST("api/order/consumptionRecord")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ConsumptionRecordsBean>> getExpenseRecord(@Body RequestBody params);


    //获取支付结果
    @POST("api/pay/queryPayStatus")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> queryPayStatus(@Body RequestBody params);

    //获取积分规则
    @POST("api/credits/creditsRuleInfoAll")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ScoreRuleBean>> getScoreRule(@Body RequestBody params);


    //获取积分
    @POST("api/credits/addCredits")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> addCredits(@Body RequestBody params);


    /**
     * 商品接口
     *
     * */

    //获取商品列表
    @POST("api/good/getPutGoods")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<GoodsInfo>> queryGoods(@Body RequestBody params);

    //商品详情
    @POST("api/good/getPutGoodsByGoodscode")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<GoodsDetail>> queryGoodInfoByCode(@Body RequestBody params);

    //获取收货地址
    @POST("api/user/recvAddInfo")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<IndentInfo>> getIndentInfo02(@Body RequestBody params);


    //更新收货地址
    @POST("api/user/userRecvAddEdit")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> updateIndentInfo(@Body RequestBody params);

    //删除收货地址
    @POST("api/user/userRecvAddRemove")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> deleteIndentInfo(@Body RequestBody params);

    //插入地址
    @POST("api/user/recvAddInsert")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> addIndentInfo02(@Body RequestBody params);

    //获取地址数据
    @POST("api/Area/getAreas")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<AddressBean>> queryAddressInfo(@Body RequestBody params);

    //创建订单
    @POST("api/order/createOrder")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> createOrder(@Body RequestBody params);

    //查询订单
    @POST("api/order/myOrder")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<OrderBean>> queryOrder(@Body RequestBody params);

    //提醒商家发货
    @POST("api/order/sendGoodsRemind")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> alertSendGoods(@Body RequestBody params);

    //更新订单
    @POST("api/order/updateOrder")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> updateOrder(@Body RequestBody params);

    /**
     * h5地址
     * */

    //修改手机号
    @POST("api/user/userEditPhone")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> updatePhone(@Body RequestBody params);

    //修改密码
    @POST("api/user/modifyPassword")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> updatePassword(@Body RequestBody params);

    //登录H5
    @GET("api/H5/authLogin")
    Observable<Response<ReSultState>> queryH5Login(@Query("token")String token);


    /**
     * 签到
     * */

    //签到
    @POST("api/attendance/signUp")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> signin(@Body RequestBody params);

    //查询签到
    @POST("api/attendance/queryList")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<SignInBean>> querySignin(@Body RequestBody params);

    //获取热门搜索
    @POST("api/app/content/hotSearch")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<HotSearchBean>> hotSearch(@Body RequestBody params);


    /**
     * 分屏播放
     * */
    //获取分屏播放数据
    @POST("api/app/fullWaterIndex/index")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<WaterFallBean>> getWaterFallData(@Body RequestBody params);


    /**
     * 全景城市
     * */

    //全景城市
    @POST("api/app/imageVr/find")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<FullViewCityImageEntity>> getFullViewPicCity(@Body RequestBody params);

    //获取分类名称
    @POST("api/app/column/list")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<FullViewClassifyEntity>> getFullViewPicCityClassifys(@Body RequestBody params);


    /**
     * 收集视频清晰度
     * */
    @POST("api/videoClarity/add")
    @Headers("Content-type:application/x-www-form-urlencoded;charset=UTF-8")
    Observable<Response<ReSultState>> addVideioClarity(@Body RequestBody params);


    /**
     * 大屏测试数据
     * */
    @POST("api/app/fullWaterIndex/testVideo")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<TestVideoBean>> getTestVideo(@Body RequestBody param);

    /**
     * 获取二维码登录
     * */
    @GET("api/H5/getLoginQrCode")
    Observable<Response<TwoCodeLoginBean>> twoCodeLogin();


    /**
     * 获取退出推荐
     * */
    @POST("api/app/fullWaterIndex/outRecommend")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<QuitRecommend>> quitRecommend(@Body RequestBody params);

    /**
     * 获取新版本信息
     * */
    @POST("api/app/app/newVersion")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ApplicationBean>> updateAPK(@Body RequestBody params);

    /**
     * Fetches ad data as JSON into Response<ADBean>, like the other home and content calls. The
     * params body must be JSON-encoded, since the declared JSON Content-type replaces whatever
     * media type the RequestBody carries, and a form-encoded body would be sent labelled as JSON.
     */
    @POST("api/app/ad/indexAds")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<Response<ADBean>> getAdData(@Body RequestBody params);


    @POST("openapi/view.php?id=YOUR_DANGBEI_APP_ID")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<AppMsg> getAppMsgFromDangbei();
}
