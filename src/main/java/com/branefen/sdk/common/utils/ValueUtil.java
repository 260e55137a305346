/*
 * Parses trimmed text as a long, returning the default for null or unparsable input.
 */
package com.branefen.sdk.common.utils;

/**
 * Value conversions.
 */
public class ValueUtil {
    public static long strToLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
