/*
 * Hands out one shared instance of each of the four API wrappers. Each instance is created on the
 * first request for it, and that same object is returned on every later call.
 */
package com.lanrivel.watchbar.tv.api;

/**
 * api调用的wrapper
 */
public class ApiWrapperUtil{
    /**
     * Each of these fields stays null until its getter has run once; after that it holds the
     * single instance that every caller gets.
     */
    private static PayApiWrapper payApiWrapper;
    private static CMSApiWrapper cmsApiWrapper;
    private static DangbeiApiWrapper dangbeiApiWrapper;
    private static UserApiWrapper userApiWrapper;

    /**
     * All four getters are static synchronized, so they share the class lock, and two threads
     * cannot both see null and build two instances.
     */
    public static synchronized PayApiWrapper getPayApiWrapper(){
        if (null ==payApiWrapper){
            payApiWrapper = new PayApiWrapper();
        }

        return payApiWrapper;
    }

    public static synchronized CMSApiWrapper getCmsApiWrapper(){
        if (null == cmsApiWrapper){
            cmsApiWrapper = new CMSApiWrapper();
        }

        return cmsApiWrapper;
    }

    public static synchronized DangbeiApiWrapper getDangbeiApiWrapper(){
        if (null == dangbeiApiWrapper){
            dangbeiApiWrapper = new DangbeiApiWrapper();
        }

        return dangbeiApiWrapper;
    }

    public static synchronized UserApiWrapper getUserApiWrapper(){
        if (null == userApiWrapper){
            userApiWrapper = new UserApiWrapper();
        }

        return userApiWrapper;
    }
}
