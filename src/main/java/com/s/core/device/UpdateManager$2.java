package com.s.core.device;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 升级包下载线程
 */
final class UpdateManager$2 extends Thread {

    final ConnectivityManager connectivityManager;

    UpdateManager$2(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void run() {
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
                byte[] b1 = new byte[1024];
                int count = 0;
                while (true) {
                    int charb = is.read(b1);
                    if (charb == -1) {
                        break;
                    }
                    // 网络已连接时更新进度，否则提示下载失败
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                        UpdateManager.handler.sendEmptyMessage(0);
                    } else {
                        UpdateManager.handler.sendEmptyMessage(2);
                    }
                    count += charb;
                    if (length > 0) // 没有Content-Length时不计算进度
                        UpdateManager.setProgress((int) ((float) count / length * 100.0F));
                    fileOutputStream.write(b1, 0, charb);
                }
                is.close();
            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            UpdateManager.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            UpdateManager.handler.sendEmptyMessage(2); // 提示下载失败
        }
    }
}
