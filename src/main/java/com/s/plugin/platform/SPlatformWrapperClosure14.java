package com.s.plugin.platform;

import android.content.DialogInterface;

/**
 * 对话框点击后关闭并执行登出
 *
 */
class SPlatformWrapperClosure14 implements android.content.DialogInterface.OnClickListener {

    final SPlatformWrapper wrapper;

    SPlatformWrapperClosure14(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 执行登出
        wrapper.notifyExit();
    }

}
