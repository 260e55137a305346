/*
 * Encrypts text with the fixed public key and returns Base64 without line breaks, or an empty
 * string on any failure. The key is decoded and built again on every call, with nothing cached.
 */
package com.branefen.sdk.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts passwords for the server with its public key (RSA/ECB/PKCS1, Base64).
 */
public class RSAUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7p8AhRErzfQZuwAtn+ffLitPj6wOBYFUGSlFK5oXmaHtQk9xZCIbWQLXStzu8vXggdHinl6wBG8OaStuxnZ/DJYsqoMBG1Xgcni22RhiJs4u7QeHZIHTxounqMOzd4DMNvWTMxaWhxbwf8Ke0nACVGxWqadE7LwEpE+lfcX19CQIDAQAB";

    public static String publicEncrypt(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The text is encrypted as UTF-8 bytes, and the Base64 output has no line breaks, so
            // it fits in one form field or preference string.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.d("publicEncrypt: " + e);
            // Any failure is logged and returns an empty string instead of throwing.
            return "";
        }
    }
}
