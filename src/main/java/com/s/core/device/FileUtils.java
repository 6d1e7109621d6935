/*
 * Reads a whole asset file into a UTF-8 string and returns null when it can't be opened or read.
 */
package com.s.core.device;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件辅助类
 */
public final class FileUtils {

    /**
     * 读取assets中的文本文件，不存在时返回null
     */
    public static String readText(Context context, String assetPath) {
        try {
            InputStream is = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, then decodes everything at once,
            // so multi-byte characters split across chunks stay intact.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset and a read error both give null, so callers can't tell them apart.
            return null;
        }
    }
}
