package com.s.plugin.platform;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号输入对话框的点击处理
 *
 */
class SPlatformWrapperClosure12 implements android.content.DialogInterface.OnClickListener {

    final SPlatformWrapper wrapper;
    private final EditText accountInput;
    private final SharedPreferences.Editor prefsEditor;

    SPlatformWrapperClosure12(SPlatformWrapper wrapper, EditText accountInput, SharedPreferences.Editor prefsEditor) {
        this.wrapper = wrapper;
        this.accountInput = accountInput;
        this.prefsEditor = prefsEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String account = accountInput.getText().toString().trim();
        if (account == null || account.length() == 0) {
            Toast.makeText(SPlatformWrapper.getContext(wrapper), "请输入账号", Toast.LENGTH_SHORT).show();
        } else {
            prefsEditor.putString("_DemoUserName_", account);
            prefsEditor.commit();
            Map<String, String> params = new HashMap<>();
            params.put("uid", account);
            wrapper.openPlatformPage(params);
        }
    }

}
