/*
 * Serves downloaded update files from the cache directory as read-only file descriptors. The other
 * ContentProvider operations do nothing: query and insert return null, and delete and update
 * report 0 rows.
 */
package com.s.core.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 升级包提供者：Android 7.0起不能把file://交给系统安装器，安装器经由 content://<包名>.update/<文件名>
 * 读取缓存目录中下载好的升级包（清单中声明，不导出，只按授予的权限读取）
 */
public final class UpdateProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Reports successful start-up; no setup is needed because each request resolves its file
        // afresh.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // 只取文件名，路径不离开缓存目录
        File file = new File(getContext().getCacheDir(), new File(uri.getPath()).getName());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/vnd.android.package-archive";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
