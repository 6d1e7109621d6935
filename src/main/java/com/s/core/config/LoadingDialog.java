/*
 * Wraps one ProgressDialog per instance: showLoading creates and shows it, and hideLoading
 * dismisses it.
 */
package com.s.core.config;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog {

    private final Context context;
    private ProgressDialog dialog;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public Context getHostContext() {
        return context;
    }

    public void showLoading(String msg) {
        // No title, indeterminate, not cancelable, so the user can't close it with Back. A second
        // call replaces the reference, so hideLoading dismisses only the latest dialog.
        dialog = ProgressDialog.show(context, null, msg, true, false);
    }

    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that repeated hideLoading calls do nothing.
            dialog = null;
        }
    }
}
