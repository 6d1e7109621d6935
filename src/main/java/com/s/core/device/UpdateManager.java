/*
 * Downloads an update APK on a background thread, shows progress in a non-cancelable dialog and
 * hands the finished file to the system installer. startDownload stores the context, version info,
 * file name and cache path in static fields, creates the Handler and dialog, and then starts
 * DownloadThread. The thread reports through the static handler with message 0 (progress), 1
 * (done) or 2 (failure), and DownloadHandler reads the same statics on the thread that created it.
 * Because every field is static, a later startDownload call replaces the state an earlier download
 * thread reads. Subclasses only implement the device-ID callback onIdsResult.
 */
package com.s.core.device;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.s.core.model.VersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 设备ID获取监听，以及升级包的下载与安装
 */
public abstract class UpdateManager {

    /**
     * Package-private so DownloadThread can post to it. It is bound to the Looper of the thread
     * that called startDownload.
     */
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
        // Example: package com.example.game with versionName 1.1 gives com.example.game_1.1.apk,
        // saved directly in the cache directory. UpdateProvider later resolves the same name.
        fileName = ctx.getPackageName() + "_" + info.versionName + ".apk";
        savePath = new File(ctx.getCacheDir(), fileName).getPath();
        // Created here rather than at class load, so it binds to the caller's Looper.
        // startDownload must therefore run on a thread that has one, normally the main thread.
        handler = new DownloadHandler();
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle(info.title);
        progressDialog.setMessage(info.content);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // While the download runs the user cannot dismiss the dialog; only the failure branch of
        // DownloadHandler makes it dismissable.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The thread starts last, after the handler and dialog exist, because its first messages
        // use both.
        new DownloadThread((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).start();
    }

    static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    static int getProgress() {
        return progress;
    }

    static void setProgress(int value) {
        // Holds a 0–100 percentage that DownloadThread writes and DownloadHandler shows on message
        // 0.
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
        // Plain file URI, kept on versions below Android 7.0.
        Uri uri = Uri.fromFile(new File(savePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 7.0起经由UpdateProvider把升级包交给安装器
            uri = Uri.parse("content://" + context.getPackageName() + ".update/" + fileName);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because the stored context may be a non-Activity context, and starting an
        // activity from one needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 下载消息处理
     */
    private static final class DownloadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // 更新进度
                    UpdateManager.getProgressDialog().setProgress(UpdateManager.getProgress());
                    break;
                case 1: // 下载完成
                    UpdateManager.getProgressDialog().cancel(); // 关闭进度条对话框
                    // Installs from the static file name and path that startDownload set.
                    UpdateManager.install(UpdateManager.getFileName(), UpdateManager.getSavePath());
                    break;
                case 2: // 网络异常
                    // Reuses the progress dialog as the error notice: it is hidden, retitled, made
                    // dismissable by back or by an outside touch, and shown again.
                    UpdateManager.getProgressDialog().cancel();
                    UpdateManager.getProgressDialog().setTitle("下载失败");
                    UpdateManager.getProgressDialog().setMessage("网络异常，下载失败！");
                    UpdateManager.getProgressDialog().setCancelable(true);
                    UpdateManager.getProgressDialog().setCanceledOnTouchOutside(true);
                    UpdateManager.getProgressDialog().show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 升级包下载线程
     */
    private static final class DownloadThread extends Thread {

        final ConnectivityManager connectivityManager;

        DownloadThread(ConnectivityManager connectivityManager) {
            this.connectivityManager = connectivityManager;
        }

        @Override
        public void run() {
            // Streams the response body into savePath in 1 KB chunks and posts a progress or
            // failure message per chunk, then message 1 once the stream ends. Any exception,
            // including a refused connection, sends message 2 instead.
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(UpdateManager.getUpdateInfo().url);
            try {
                HttpResponse response = client.execute(get);
                HttpEntity entity = response.getEntity();
                long length = entity.getContentLength();
                InputStream is = entity.getContent();
                FileOutputStream fileOutputStream = null;
                if (is != null) {
                    File file = new File(UpdateManager.getSavePath());
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    while (true) {
                        int numRead = is.read(buffer);
                        if (numRead == -1) {
                            break;
                        }
                        // 网络已连接时更新进度，否则提示下载失败
                        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                            // One message per read, so a 5000-byte file queues at least five
                            // progress updates.
                            UpdateManager.handler.sendEmptyMessage(0);
                        } else {
                            UpdateManager.handler.sendEmptyMessage(2);
                        }
                        count += numRead;
                        if (length > 0) // 没有Content-Length时不计算进度
                            UpdateManager.setProgress((int) ((float) count / length * 100.0F));
                        fileOutputStream.write(buffer, 0, numRead);
                    }
                    is.close();
                }
                fileOutputStream.flush();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                // Sent only after the file is closed, so the installer is started on a fully
                // written file.
                UpdateManager.handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                UpdateManager.handler.sendEmptyMessage(2); // 提示下载失败
            }
        }
    }
}
