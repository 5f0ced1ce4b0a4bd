/*
 * Read-only data for a VIP promotion page: the outer class exposes only getters for the background
 * address and the plan list. Each nested PromotionScheme carries an id, display name, product
 * code, price text, gift flag and image, with plain accessors. Both classes are Serializable, so
 * every field added to them must be serializable too for the object to be passed whole.
 */
package com.lanrivel.watchbar.tv.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * VIP 促销活动：背景图和套餐列表
 */
public class ActivePromotion implements Serializable {
    private String backgroundUrl;
    /**
     * There is no setter, so the list stays null unless something writes the field directly.
     */
    private ArrayList<PromotionScheme> promotionScheme;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public ArrayList<PromotionScheme> getPromotionScheme() {
        return promotionScheme;
    }

    /**
     * VIP 套餐，price 为分
     */
    public static class PromotionScheme implements Serializable {
        private String id;
        private String name;
        private String productCode;
        /**
         * Kept as a String although it counts fen, so callers must parse it before doing
         * arithmetic, e.g. "1990" is 19.90 yuan.
         */
        private String price;
        private int isGiveGift;
        private String schemeImageUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getIsGiveGift() {
            return isGiveGift;
        }

        public void setIsGiveGift(int isGiveGift) {
            this.isGiveGift = isGiveGift;
        }

        public String getSchemeImageUrl() {
            return schemeImageUrl;
        }

        public void setSchemeImageUrl(String schemeImageUrl) {
            this.schemeImageUrl = schemeImageUrl;
        }
    }
}
