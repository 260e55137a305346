package com.dalrerio.mixsdk.analyse.sdk.config;

/**
 * 常量
 */
public class Const {
    /**
     * Log.init appends the package name to this for Log.TAG.
     */
    public static final String TAG = "EagleAnalyse";

    public static class Salt {
        /**
         * Salt that the report store signs its records with.
         */
        public static final String SALT = "eagle_analyse_salt_v1";
    }
}
