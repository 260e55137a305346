/*
 * Version string of the analytics module, held in a mutable static field.
 */
package com.dalrerio.mixsdk.analyse.sdk.config;

/**
 * 版本信息
 */
public class Version {
    public static String VersionName = "1.4.0";
}
