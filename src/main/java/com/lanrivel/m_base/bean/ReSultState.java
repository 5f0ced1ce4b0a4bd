/*
 * Result of a generic operation. As a TextBean it keeps a creation time, and its data holds a
 * State of read-only fields: return code, message, statuses, an expiry date and possibly an
 * updated User.
 */
package com.lanrivel.m_base.bean;

/**
 * 通用操作结果
 */
public class ReSultState extends TextBean {

    /**
     * Null until something fills it, since no setter or constructor here assigns it.
     */
    private State data;

    public State getData() {
        return data;
    }

    public static class State {
        private String retCode;
        private String retMsg;
        private String status;
        private String overDate;
        private String payStatus;
        private String recvAddId;
        private User user;

        public String getRetCode() {
            return retCode;
        }

        public String getRetMsg() {
            return retMsg;
        }

        public String getStatus() {
            return status;
        }

        public String getOverDate() {
            return overDate;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getRecvAddId() {
            return recvAddId;
        }

        public User getUser() {
            return user;
        }
    }
}
