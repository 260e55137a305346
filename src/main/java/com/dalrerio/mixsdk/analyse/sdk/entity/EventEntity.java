package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * A game event held by EagleAnalyse.
 */
public class EventEntity {
}
