/*
 * Declares the view, presenter and model interfaces of the VIP purchase screen. Each of the three
 * presenter actions has a model method of the same name. That method takes the same RequestBody
 * plus an AllCallBack.RequestCallback and the asking presenter, and the view methods are the hooks
 * through which results reach the screen.
 */
package com.lanrivel.watchbar.tv.mvp.contract;

import com.lanrivel.m_base.base.BasePresenter;
import com.lanrivel.watchbar.tv.base.BaseModel;
import com.lanrivel.watchbar.tv.base.BaseView;
import com.lanrivel.watchbar.tv.bean.ActivePromotion;
import com.lanrivel.watchbar.tv.common.callback.AllCallBack;

import java.util.ArrayList;

import okhttp3.RequestBody;

/**
 * @Description: 购买VIP
 */

public interface BuyVIPContract {
    /**
     * Results of the VIP refill, the promotion schemes and the credits added after buying.
     */
    interface BuyVIPView extends BaseView {

        void showLoading(String msg);

        void hideLoading();

        /**
         * Unlike the other error hooks, this one carries an errorTag string besides the message.
         */
        void showError(String errorTag, String msg);

        void onRefillSuccess(String msg, String runOutTime);

        void onRefillError(String msg);

        void onGetPromotionSchemeList(ArrayList<ActivePromotion.PromotionScheme> promotionSchemeList, String bgUrl);

        void onErrorGetPromotionSchemeList(String msg);

        /**
         * Carries only the background URL, with no scheme list, unlike onGetPromotionSchemeList.
         */
        void onGetNoPromotionSchemeList(String bgUrl);

        /**
         * Neither credit hook carries data; only success or failure reaches the view.
         */
        void onAddCreditsSuccess();

        void onAddCreditsError();
    }

    /**
     * Presenter contract for the VIP page.
     */
    abstract class BuyVIPPresenter extends BasePresenter<BuyVIPContract.BuyVIPView, BuyVIPContract.BuyVIPModel> {

        public abstract void addCredits(RequestBody body);

        public abstract void refillVIP(RequestBody body);

        public abstract void getPromotionSchemeList(RequestBody body);
    }

    /**
     * Model contract for the VIP page.
     */
    interface BuyVIPModel extends BaseModel {
        void addCredits(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void refillVIP(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);

        void getPromotionSchemeList(RequestBody body, AllCallBack.RequestCallback callback, BasePresenter presenter);
    }
}
