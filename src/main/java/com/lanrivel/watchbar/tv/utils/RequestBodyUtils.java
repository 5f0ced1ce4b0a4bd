/*
 * Builds the JSON bodies for the app's server calls. Each public method passes alternating keys
 * and values to create. create drops null values, keeps the argument order through a
 * LinkedHashMap, and serialises the map with Gson. userId and userPhone read the logged-in user
 * from BaseMyStorage at each call and return null when nobody is logged in, so those fields are
 * left out of the body instead of being sent as null. A few methods take userId as a parameter
 * instead and send whatever the caller passes.
 */
package com.lanrivel.watchbar.tv.utils;

import com.google.gson.Gson;
import com.lanrivel.m_base.storage.BaseMyStorage;
import com.lanrivel.m_base.utils.Utils;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.bean.IndentInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 所有接口的请求体：每个方法把参数写成一个JSON对象（application/json; charset=utf-8）。
 * 需要知道调用者是谁的接口，带上当前登录用户的userId（未登录时不写该字段）。
 */
public class RequestBodyUtils {

    /**
     * Shared by every body. OkHttp also encodes the JSON string in the charset named here.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 参数成对给出：键, 值, 键, 值 ...；值为null的键不写入。
     */
    private static RequestBody create(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // The test i + 1 < length stops before a key that has no value, so an odd trailing
        // argument is ignored: create("a", "1", "b") gives {"a":"1"}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A null value skips its key: create("userId", null, "phone", "p") gives
            // {"phone":"p"}. A repeated key keeps the later value, but stays at the position where
            // it was first inserted.
            if (keyValues[i + 1] != null) {
                // Keys must be Strings; any other type fails here with a ClassCastException.
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        // Non-String values keep their JSON type, so an int 3 is written as 3, not "3".
        return RequestBody.create(JSON, new Gson().toJson(map));
    }

    private static String userId() {
        // The user is read when the body is built, so a body built before login has no userId even
        // if it is sent after login.
        return BaseMyStorage.user == null ? null : BaseMyStorage.user.getId();
    }

    private static String userPhone() {
        return BaseMyStorage.user == null ? null : BaseMyStorage.user.getPhone();
    }

    /* ---------------- 用户 ---------------- */

    //登录，password为MD5Util.convertMD5后的密码
    public static RequestBody getLoginRequestBody(String phone, String password) {
        // The password goes into the body exactly as the caller passes it; nothing is converted
        // here.
        return create("phone", phone, "password", password);
    }

    //注册
    public static RequestBody getRegistRequestBody(String phone, String password, String code) {
        return create("phone", phone, "password", password, "code", code);
    }

    //找回密码
    public static RequestBody getFindPasswordRequestBody(String phone, String password, String code) {
        // Same fields, in the same order, as the register body.
        return create("phone", phone, "password", password, "code", code);
    }

    //获取验证码
    public static RequestBody getCodeRequestBody(String phone) {
        return create("phone", phone);
    }

    //验证发到当前用户手机上的验证码
    public static RequestBody getTestCodeRequestBody(String code) {
        // The phone comes from the logged-in user, not from a parameter. With nobody logged in,
        // the body carries only code.
        return create("phone", userPhone(), "code", code);
    }

    //按手机号查询用户信息
    public static RequestBody getUserInfoByPhoneRequestBody(String phone) {
        return create("phone", phone);
    }

    //修改手机号
    public static RequestBody getUpdataPhoneRequestBody(String phone, String code) {
        return create("userId", userId(), "phone", phone, "code", code);
    }

    //修改密码
    public static RequestBody getUpdatePasswordRequestBody(String oldPassword, String newPassword) {
        return create("userId", userId(), "oldPassword", oldPassword, "newPassword", newPassword);
    }

    //添加积分：type 1登录 2消费 3观看
    public static RequestBody getAddCreditsRequestBody(String type, String value) {
        return create("userId", userId(), "type", type, "value", value);
    }

    //积分规则
    public static RequestBody getScoreRuleRequestBody() {
        // With no pairs, the body is the empty object {}.
        return create();
    }

    //兑换记录/消费记录
    public static RequestBody getScoreHisOrExpenseRecordRequestBody() {
        return create("userId", userId());
    }

    /* ---------------- 首页、栏目、内容 ---------------- */

    //一级栏目
    public static RequestBody getSortRequestBody() {
        return create();
    }

    //某栏目下的分类
    public static RequestBody getCityClassifyDataReqestBody(String columnId) {
        return create("columnId", columnId);
    }

    //开机广告
    public static RequestBody getADRequestBody() {
        return create();
    }

    //新版本
    public static RequestBody getAPKRequestBody() {
        // Both values are read from Utils at call time, and Gson writes each with the JSON type of
        // its Java value.
        return create("packageName", Utils.getPackageName(), "versionCode", Utils.getVersionCode());
    }

    //退出推荐
    public static RequestBody getQuitRecommendRequestBody() {
        return create("position", "quit");
    }

    //详情页广告
    public static RequestBody getDetailPageAdRequestBody() {
        return create("position", "detail");
    }

    //瀑布流
    public static RequestBody getWaterFallDataRequestBody(String columnId, String pageSize, String pageNum) {
        return create("columnId", columnId, "pageSize", pageSize, "pageNum", pageNum);
    }

    //热门搜索
    public static RequestBody getHotSearchRequestBody(String pageSize) {
        return create("pageSize", pageSize);
    }

    //子栏目视频列表
    public static RequestBody getChildColumnIdRequestBody(String childColumnId, String pageSize, String pageNum) {
        return create("childColumnId", childColumnId, "pageSize", pageSize, "pageNum", pageNum);
    }

    //搜索
    public static RequestBody searchReqeustBody(String keyword, String pageSize, String pageNum) {
        return create("keyword", keyword, "pageSize", pageSize, "pageNum", pageNum);
    }

    //视频详情
    public static RequestBody queryVODByIdRequestBody(String contentId) {
        // Without a login, only contentId is sent.
        return create("contentId", contentId, "userId", userId());
    }

    //详情页推荐
    public static RequestBody getDetailRecommendRequestBody(String contentId) {
        return create("contentId", contentId);
    }

    //全景图片详情页推荐
    public static RequestBody getFullViewDetailRecommendRequestBody(String contentId) {
        return create("contentId", contentId);
    }

    //专区
    public static RequestBody getPrefectureRequestBody(String sectionId) {
        return create("sectionId", sectionId);
    }

    //观看权限
    public static RequestBody getVodCheckRequestBody(String contentId, String userId) {
        // Here userId is the caller's argument, not the stored user. A null argument drops the
        // field, just as a missing login does elsewhere.
        return create("contentId", contentId, "userId", userId);
    }

    //真实播放地址
    public static RequestBody getRequestBodyRealUrl(String contentId, String dramaId, String definition, String type, String episodeNum) {
        // Up to six fields, in this order; any null argument, or a missing login, is left out.
        return create("contentId", contentId, "dramaId", dramaId, "definition", definition, "type", type,
                "episodeNum", episodeNum, "userId", userId());
    }

    //关注/取消关注
    public static RequestBody getCollectRequestBody(String contentId, String userId) {
        return create("contentId", contentId, "userId", userId);
    }

    //关注列表
    public static RequestBody getCollections() {
        return create("userId", userId());
    }

    /**
     * Same as the overload with no arguments, plus the two paging fields.
     */
    public static RequestBody getCollections(String pageSize, String pageNum) {
        return create("userId", userId(), "pageSize", pageSize, "pageNum", pageNum);
    }

    //添加播放记录：number为集数，time为播放到的时间
    public static RequestBody addPlayRecordRequestBody(String contentId, String number, String time) {
        return create("userId", userId(), "contentId", contentId, "number", number, "time", time);
    }

    //播放记录
    public static RequestBody getPlayRecordReqeustBody(String pageSize, String pageNum) {
        return create("userId", userId(), "pageSize", pageSize, "pageNum", pageNum);
    }

    //删除播放记录，ids以逗号分隔
    public static RequestBody deletePlayRecordReqeustBody(String ids) {
        // ids is sent as one string, not split into an array.
        return create("userId", userId(), "ids", ids);
    }

    //播放到的时间
    public static RequestBody getPlayTimesRequestBody(String contentId) {
        return create("userId", userId(), "contentId", contentId);
    }

    //测试视频
    public static RequestBody getTestVideosRequestBody() {
        return create();
    }

    //收集清晰度
    public static RequestBody getAddVideoClarityRequestBody(String definition, String decodeType) {
        return create("userId", userId(), "definition", definition, "decodeType", decodeType);
    }

    /* ---------------- 会员、支付 ---------------- */

    //促销活动
    public static RequestBody getActivePromotionRequestBody() {
        return create();
    }

    //充值卡开通会员
    public static RequestBody getRefillByRefillCardRequestBody(String cardCode) {
        return create("userId", userId(), "cardCode", cardCode);
    }

    //购买会员二维码，payType 1支付宝 2微信 4当贝
    public static RequestBody getVIPPayCodeRequestBody(String productCode, String userId, String payType) {
        // userId comes from the caller here, as in getVodCheckRequestBody.
        return create("productCode", productCode, "userId", userId, "payType", payType);
    }

    //购买影片二维码，price单位为分
    public static RequestBody getMoviePayRequestBody(String payType, String title, String goodsId, String price) {
        // userId comes from the login and is written last; price is passed through as a string.
        return create("payType", payType, "title", title, "goodsId", goodsId, "price", price, "userId", userId());
    }

    //支付状态
    public static RequestBody querVipOrMoviePayStateRequestBody(String outTradeNo) {
        return create("outTradeNo", outTradeNo);
    }

    //观影券购买影片
    public static RequestBody getPayVODByRefillCardRequestBody(String title, String ticket, String userId) {
        return create("title", title, "ticket", ticket, "userId", userId);
    }

    /* ---------------- 商品、订单、地址 ---------------- */

    //商品列表，code为要排在最前的商品编码，可为null
    public static RequestBody getQueryGoodsRequestBody(String code) {
        // A null code yields {}, so the server receives no goodsCode at all.
        return create("goodsCode", code);
    }

    //按编码查询商品
    public static RequestBody getQueryGoodsByCodeRequestBody(String goodsCode) {
        return create("goodsCode", goodsCode);
    }

    //创建订单
    public static RequestBody getIndentConfrimRequestBody(GoodsInfo.GoodsBean.Goods goods, String recvAddId, int num) {
        // goods must be non-null, because getGoodsCode is called on it before create runs; num is
        // written as a JSON number.
        return create("userId", userId(), "goodsCode", goods.getGoodsCode(), "recvAddId", recvAddId, "num", num);
    }

    //我的订单
    public static RequestBody getQueryIndentRequestBody(String pageNo, int pageSize) {
        // pageNo is sent as a string and pageSize as a number, for example
        // {"userId":"u","pageNo":"1","pageSize":10}.
        return create("userId", userId(), "pageNo", pageNo, "pageSize", pageSize);
    }

    //提醒发货
    public static RequestBody getSendGoodsRemindRequestBody(String orderId) {
        return create("userId", userId(), "orderId", orderId);
    }

    //更新订单收货状态：receivingState 2已收货
    public static RequestBody getUpdateOrderRequestBody(String orderId, String receivingState) {
        return create("userId", userId(), "orderId", orderId, "receivingState", receivingState);
    }

    //收货地址
    public static RequestBody getIndentInfoRequestBody() {
        return create("userId", userId());
    }

    //删除收货地址，ids以逗号分隔
    public static RequestBody deleteIndentAddress(String ids) {
        return create("userId", userId(), "ids", ids);
    }

    //新增收货地址
    public static RequestBody getAddIndentInfoRequestBody(String provinceId, String cityId, String districtId, String streetId,
                                                          IndentInfo.Indent indent) {
        // indent must be non-null. Only its recvname, recvphone and address are read; the region
        // ids come from the arguments.
        return create("userId", userId(), "recvname", indent.getRecvname(), "recvphone", indent.getRecvphone(),
                "address", indent.getAddress(), "provinceId", provinceId, "cityId", cityId, "districtId", districtId,
                "streetId", streetId);
    }

    //修改收货地址
    public static RequestBody updateIndentAddress(IndentInfo.Indent indent, String provinceId, String cityId, String districtId,
                                                  String streetId) {
        // Same fields as getAddIndentInfoRequestBody, plus indent's id placed right after userId.
        return create("userId", userId(), "id", indent.getId(), "recvname", indent.getRecvname(), "recvphone",
                indent.getRecvphone(), "address", indent.getAddress(), "provinceId", provinceId, "cityId", cityId,
                "districtId", districtId, "streetId", streetId);
    }

    //地区，parentId为"1"时查询省份
    public static RequestBody queryAddressInfo(String parentId) {
        return create("parentId", parentId);
    }
}
