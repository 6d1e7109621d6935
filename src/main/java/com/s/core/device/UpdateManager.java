package com.s.core.device;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.s.core.model.VersionInfo;

import java.io.File;

/**
 * 设备ID获取监听，以及升级包的下载与安装
 */
public abstract class UpdateManager {

    static Handler handler;
    private static Context context;
    private static ProgressDialog progressDialog;
    private static int progress;
    private static VersionInfo updateInfo;
    private static String fileName;
    private static String savePath;

    /**
     * 设备ID（oaid、vaid、aaid）获取结果
     */
    public abstract void onIdsResult(boolean isSupport, String oaid, String vaid, String aaid);

    /**
     * 显示进度并开始下载升级包，完成后安装
     */
    public static void startDownload(Context ctx, VersionInfo info) {
        context = ctx;
        updateInfo = info;
        progress = 0;
        fileName = ctx.getPackageName() + "_" + info.versionName + ".apk";
        savePath = new File(ctx.getCacheDir(), fileName).getPath();
        handler = new UpdateManager$1();
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle(info.title);
        progressDialog.setMessage(info.content);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        new UpdateManager$2((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).start();
    }

    static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    static int getProgress() {
        return progress;
    }

    static void setProgress(int value) {
        progress = value;
    }

    static VersionInfo getUpdateInfo() {
        return updateInfo;
    }

    static String getFileName() {
        return fileName;
    }

    static String getSavePath() {
        return savePath;
    }

    /**
     * 打开系统安装器安装下载好的升级包
     */
    static void install(String fileName, String savePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(savePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0起经由UpdateProvider把升级包交给安装器
            uri = Uri.parse("content://" + context.getPackageName() + ".update/" + fileName);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
