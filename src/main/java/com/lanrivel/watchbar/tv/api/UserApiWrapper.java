/*
 * Exposes the calls served through UserRetrofitUtil as RxJava Observables. Each method creates an
 * ApiService from the UserRetrofitUtil instance and calls one endpoint method, usually with the
 * caller's RequestBody passed unchanged. It then composes the result with
 * BaseUserApiWrapper.switchThread. Two calls differ in input: twoCodeLogin takes nothing and
 * queryH5LoginState takes a String token. The class holds no state, so callers may invoke its
 * methods in whatever order their flow needs.
 */
package com.lanrivel.watchbar.tv.api;

import com.lanrivel.m_base.api.BaseUserApiWrapper;
import com.lanrivel.m_base.api.UserRetrofitUtil;
import com.lanrivel.m_base.bean.ReSultState;
import com.lanrivel.watchbar.tv.bean.ActivePromotionBean;
import com.lanrivel.watchbar.tv.bean.AddressBean;
import com.lanrivel.m_pay.bean.BuyVIPPayCode;
import com.lanrivel.watchbar.tv.bean.ConsumptionRecordsBean;
import com.lanrivel.watchbar.tv.bean.CreditsRecordBean;
import com.lanrivel.watchbar.tv.bean.GoodsDetail;
import com.lanrivel.watchbar.tv.bean.GoodsInfo;
import com.lanrivel.watchbar.tv.bean.IndentInfo;
import com.lanrivel.watchbar.tv.bean.OrderBean;
import com.lanrivel.m_pay.bean.PayCode;
import com.lanrivel.watchbar.tv.bean.ScoreRuleBean;
import com.lanrivel.watchbar.tv.bean.SignInBean;
import com.lanrivel.watchbar.tv.bean.TwoCodeLoginBean;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * user相关的api调用
 */

public class UserApiWrapper extends BaseUserApiWrapper{
    /**
     * getCode, testCode, updatePhone, regist, queryUserInfoByPhone, findPassword, updatePassword,
     * login and signin all return the shared ReSultState, so a change to that bean affects every
     * one of them.
     */
    public Observable<ReSultState> getCode(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getCode(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> testCode(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).testCode(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> updatePhone(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).updatePhone(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * The spelling regist is the same on the ApiService side, so search for it exactly when
     * tracing the endpoint.
     */
    public Observable<ReSultState> regist(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).regist(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * Despite the query name, the result is typed as ReSultState, not a dedicated user bean.
     */
    public Observable<ReSultState> queryUserInfoByPhone(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryUserInfoByPhone(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> findPassword(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).findPassword(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> updatePassword(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).updatePassword(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> login(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).login(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * signin returns ReSultState, while querySignIn just below returns SignInBean.
     */
    public Observable<ReSultState> signin(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).signin(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * The wrapper spells querySignIn with a capital I, but the ApiService method it calls is
     * querySignin.
     */
    public Observable<SignInBean> querySignIn(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).querySignin(requestBody).compose(BaseUserApiWrapper.<SignInBean>switchThread());
    }

    /**
     * Sends no request body: the endpoint method is called with no arguments, and the response
     * arrives as TwoCodeLoginBean.
     */
    public Observable<TwoCodeLoginBean> twoCodeLogin() {
        return UserRetrofitUtil.getInstance().create(ApiService.class).twoCodeLogin().compose(BaseUserApiWrapper.<TwoCodeLoginBean>switchThread());
    }

    /**
     * Takes the token as a plain String and hands it straight to ApiService.queryH5Login. It is
     * the only method in this class with a String parameter, and its public name adds State to the
     * endpoint name.
     */
    public Observable<ReSultState> queryH5LoginState(String gToken) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryH5Login(gToken).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * createOrder returns only ReSultState, whereas queryOrder further down reads orders back as
     * OrderBean.
     */
    public Observable<ReSultState> createOrder(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).createOrder(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * getIndentInfo02 and addIndentInfo02 carry the 02 suffix on both sides, while
     * updateIndentInfo and deleteIndentInfo do not, so match the exact names when tracing
     * ApiService.
     */
    public Observable<IndentInfo> getIndentInfo02(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getIndentInfo02(requestBody).compose(BaseUserApiWrapper.<IndentInfo>switchThread());
    }

    public Observable<ReSultState> addIndentInfo02(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).addIndentInfo02(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> updateIndentInfo(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).updateIndentInfo(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * Address data comes back as AddressBean from queryAddressInfo, an endpoint separate from the
     * IndentInfo calls around it.
     */
    public Observable<AddressBean> queryAddressInfo(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryAddressInfo(requestBody).compose(BaseUserApiWrapper.<AddressBean>switchThread());
    }

    public Observable<ReSultState> deleteIndentInfo(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).deleteIndentInfo(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * queryGoods returns GoodsInfo, while queryGoodInfoByCode further down returns GoodsDetail, so
     * the two goods reads are not interchangeable.
     */
    public Observable<GoodsInfo> queryGoods(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryGoods(requestBody).compose(BaseUserApiWrapper.<GoodsInfo>switchThread());
    }

    public Observable<OrderBean> queryOrder(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryOrder(requestBody).compose(BaseUserApiWrapper.<OrderBean>switchThread());
    }

    public Observable<ReSultState> alertSendGoods(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).alertSendGoods(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * getCreditsInfo returns CreditsRecordBean and getScoreRule returns ScoreRuleBean, while
     * addCredits returns only ReSultState.
     */
    public Observable<CreditsRecordBean> getCreditsInfo(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getCreditsInfo(requestBody).compose(BaseUserApiWrapper.<CreditsRecordBean>switchThread());
    }

    /**
     * The result is parsed into ConsumptionRecordsBean, although the wrapper and endpoint names
     * say expense record.
     */
    public Observable<ConsumptionRecordsBean> getExpenseRecord(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getExpenseRecord(requestBody).compose(BaseUserApiWrapper.<ConsumptionRecordsBean>switchThread());
    }

    public Observable<ScoreRuleBean> getScoreRule(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getScoreRule(requestBody).compose(BaseUserApiWrapper.<ScoreRuleBean>switchThread());
    }

    public Observable<ReSultState> addCredits(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).addCredits(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<ReSultState> updateOrder(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).updateOrder(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * PayCode and BuyVIPPayCode come from the m_pay bean package, not this app's bean package, so
     * their fields are defined there.
     */
    public Observable<PayCode> getPayCode(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getPayCode(requestBody).compose(BaseUserApiWrapper.<PayCode>switchThread());
    }

    /**
     * getBuyVIPPayMsg returns BuyVIPPayCode, a different type from the PayCode that getPayCode
     * returns.
     */
    public Observable<BuyVIPPayCode> getBuyVIPPayMsg(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getBuyVIPPayMsg(requestBody).compose(BaseUserApiWrapper.<BuyVIPPayCode>switchThread());
    }

    /**
     * Payment status is typed as the plain ReSultState rather than a payment-specific bean.
     */
    public Observable<ReSultState> queryPayStatus(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryPayStatus(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    public Observable<GoodsDetail> queryGoodInfoByCode(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).queryGoodInfoByCode(requestBody).compose(BaseUserApiWrapper.<GoodsDetail>switchThread());
    }

    public Observable<ActivePromotionBean> getActivePromotionBean(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).getActivePromotionBean(requestBody).compose(BaseUserApiWrapper.<ActivePromotionBean>switchThread());
    }

    public Observable<ReSultState> buyVIPByRefillCard(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).buyVIPByRefillCard(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

    /**
     * Like every method in this class, it returns the composed Observable at once and adds no
     * error handling of its own. The name addVideioClarity matches the ApiService method exactly.
     */
    public Observable<ReSultState> addVideioClarity(RequestBody requestBody) {
        return UserRetrofitUtil.getInstance().create(ApiService.class).addVideioClarity(requestBody).compose(BaseUserApiWrapper.<ReSultState>switchThread());
    }

}
