/*
 * Extends TextBean with a ScoreRule holding two lists: CreditsProductRules, which pair a credits
 * count with a remark, and CreditsRules, which pair a credits count with rule text. Callers reach
 * them through getData() and then getCreditsProductRules() or getCreditsRules(). Nothing is parsed
 * or computed here.
 */
package com.lanrivel.watchbar.tv.bean;

import com.lanrivel.m_base.bean.TextBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Declares Serializable, and the nested rule classes are Serializable as well.
 */
public class ScoreRuleBean extends TextBean implements Serializable {
    private ScoreRule data;

    public ScoreRule getData() {
        return data;
    }

    public void setData(ScoreRule data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so Java serialization of a ScoreRule also writes its
     * hidden reference to the enclosing ScoreRuleBean. Each rule object likewise writes its
     * ScoreRule.
     */
    public class ScoreRule implements Serializable {

        /**
         * Either list is null when unset, and the getters return the stored list itself, not a
         * copy.
         */
        private ArrayList<CreditsProductRules> creditsProductRules;
        private ArrayList<CreditsRules> creditsRules;

        public ArrayList<CreditsProductRules> getCreditsProductRules() {
            return creditsProductRules;
        }

        public void setCreditsProductRules(ArrayList<CreditsProductRules> creditsProductRules) {
            this.creditsProductRules = creditsProductRules;
        }

        public ArrayList<CreditsRules> getCreditsRules() {
            return creditsRules;
        }

        public void setCreditsRules(ArrayList<CreditsRules> creditsRules) {
            this.creditsRules = creditsRules;
        }

        public class CreditsProductRules implements Serializable {

            /**
             * Counts are Strings in both rule classes, so comparing or adding them needs parsing,
             * and the caller must handle null or non-numeric text.
             */
            private String creditsCount;
            private String remark;

            public String getCreditsCount() {
                return creditsCount;
            }

            public void setCreditsCount(String creditsCount) {
                this.creditsCount = creditsCount;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        public class CreditsRules implements Serializable {

            private String creditsCount;
            private String ruleInfo;

            public String getCreditsCount() {
                return creditsCount;
            }

            public void setCreditsCount(String creditsCount) {
                this.creditsCount = creditsCount;
            }

            public String getRuleInfo() {
                return ruleInfo;
            }

            public void setRuleInfo(String ruleInfo) {
                this.ruleInfo = ruleInfo;
            }
        }

    }

}
