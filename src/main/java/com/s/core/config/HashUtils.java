/*
 * Computes lowercase MD5 hex digests for request signing and shows Toast messages, logging error
 * messages before showing them.
 */
package com.s.core.config;

import android.content.Context;
import android.widget.Toast;

import java.security.MessageDigest;

/**
 * 签名与提示辅助类
 */
public final class HashUtils {

    /**
     * MD5摘要，32位小写十六进制
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte gives two digits even for negative bytes, so the 16-byte digest
                // becomes 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked digest or encoding exceptions are rethrown unchecked, as is a
            // NullPointerException from null text.
            throw new RuntimeException(e);
        }
    }

    /**
     * 错误提示，同时写入日志
     */
    public static void showError(Context context, String msg) {
        Logger.error(msg);
        showMessage(context, msg);
    }

    /**
     * 较长时间显示的提示
     */
    public static void showMessage(Context context, String msg) {
        // showMessage uses the long Toast duration; showToast uses the short one.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 短暂显示的提示
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
