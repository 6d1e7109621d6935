package com.s.core.device;

import android.os.Handler;
import android.os.Message;

/**
 * 下载消息处理
 */
final class UpdateManager$1 extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // 更新进度
                UpdateManager.getProgressDialog().setProgress(UpdateManager.getProgress());
                break;
            case 1: // 下载完成
                UpdateManager.getProgressDialog().cancel(); // 关闭进度条对话框
                UpdateManager.install(UpdateManager.getFileName(), UpdateManager.getSavePath());
                break;
            case 2: // 网络异常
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
