/*
 * Masks the middle four digits of a phone number; null or text under 11 characters comes back
 * unchanged.
 */
package com.branefen.sdk.common.utils;

/**
 * Text shown to the player.
 */
public class TextUtil {
    /** 13800000000 becomes 138****0000. */
    public static String hidePhoneText(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
