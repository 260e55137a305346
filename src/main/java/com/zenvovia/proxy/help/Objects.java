/*
 * Parses trimmed text as an int and returns the default for null or unparsable text: " 42 " gives
 * 42, while "4.2" gives the default.
 */
package com.zenvovia.proxy.help;

/**
 * Value conversions.
 */
public class Objects {
    public static int toInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
