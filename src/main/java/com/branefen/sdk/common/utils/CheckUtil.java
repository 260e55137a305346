package com.branefen.sdk.common.utils;

import android.text.TextUtils;

import com.branefen.sdk.common.manager.UserManager;

/**
 * Input rules and the flags that decide which page follows a login.
 */
public class CheckUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Weights of the 17 digits. sum % 11 indexes ID_CHECK_CODES; for example, remainder 2 gives
     * 'X'.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches() checks the whole string, so extra characters fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 4 to 6 digits. */
    public static boolean checkVerifyCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /** True when any of the texts is empty. */
    public static boolean checkTextEmpty(String... texts) {
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /** 6 to 20 visible ASCII characters. */
    public static boolean isPasswordValid(String password) {
        // \x21-\x7e excludes space, so a password with a space fails.
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }

    /** 18 characters: 17 digits and the check digit of the national ID rule. */
    public static boolean is18ByteIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A lowercase x is accepted as X.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /** 3 always; 1 unless the current user asked not to be reminded within a day. */
    public static boolean isNeedShowBindPhone(int state) {
        if (state == 3) {
            return true;
        }
        if (state != 1) {
            return false;
        }
        // Reads the saved user, not necessarily the one the flag came from.
        long time = BindPhoneUtil.getTime(UserManager.getInstance().getUser());
        // A time of 0 (never asked) always passes, since now minus 0 exceeds a day.
        return System.currentTimeMillis() - time >= DAY;
    }

    public static boolean isNeedShowIdentify(int flag) {
        // 1 and 3 both show; unlike the phone flag, there is no waiting time.
        return flag == 1 || flag == 3;
    }
}
