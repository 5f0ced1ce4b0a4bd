/*
 * Wraps a single ActivePromotion in ActivePromotionData, stored under the data field of a TextBean
 * subclass. Callers read it as getData().getActivePromotion(), and either step yields null when
 * unset.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

public class ActivePromotionBean extends TextBean {
    private ActivePromotionData data;

    public ActivePromotionData getData() {
        return data;
    }

    public void setData(ActivePromotionData data) {
        this.data = data;
    }

    public class ActivePromotionData {
        /**
         * The field is public and also has accessors, so it can be read or replaced directly as
         * well as through them.
         */
        public ActivePromotion activePromotion;

        public ActivePromotion getActivePromotion() {
            return activePromotion;
        }

        public void setActivePromotion(ActivePromotion activePromotion) {
            this.activePromotion = activePromotion;
        }
    }
}
