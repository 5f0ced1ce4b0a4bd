/*
 * Lazily builds one shared UserApiWrapper; the synchronized getter stops concurrent first calls
 * from creating two.
 */
package com.lanrivel.m_pay.api;

public class ApiWrapperUtil {

    private static UserApiWrapper userApiWrapper;

    public static synchronized UserApiWrapper getUserApiWrapper() {
        if (userApiWrapper == null) {
            userApiWrapper = new UserApiWrapper();
        }
        return userApiWrapper;
    }
}
