/*
 * Dialog that collects a real name and an ID number, checks them locally and submits them with the
 * user's uid. Submission goes through RequestFactory.newRequestWithParams as method 2 to the
 * "idcardadd" platform path, with a loading dialog shown until the response arrives. On a
 * successful response the real_name_status value goes to the RealNameListener and the dialog
 * closes. A failure or an unsuccessful response is shown as a toast, and the form stays open.
 */
package com.s.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.s.core.config.LoadingDialog;
import com.s.core.config.Logger;
import com.s.core.http.HttpCallback;
import com.s.core.http.RequestFactory;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RealNameView extends BaseDialogView {

    String uid;
    EditText nameEdit, idEdit;
    Button submitButton;
    RealNameListener listener;

    public RealNameView(Context context, String uid, RealNameListener listener) {
        super(context);
        // The fields are set before setupLayout, which the constructor calls last.
        this.context = context;
        this.uid = uid;
        this.listener = listener;
        setupLayout(LocalizedStrings.getInstance().getString("real_name_certificate"));
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void setupLayout(String title) {
        super.setupLayout(title);
        int textColor = Color.rgb(185, 185, 185);
        // One params object is shared by both tip texts.
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tipTv1 = new TextView(context);
        tipTv1.setLayoutParams(tipLayoutParams);
        tipTv1.setGravity(Gravity.CENTER);
        tipTv1.setTextSize(12);
        tipTv1.setTextColor(textColor);
        tipTv1.setText(LocalizedStrings.getInstance().getString("certification_tip1"));
        mainLayout.addView(tipTv1);

        TextView tipTv2 = new TextView(context);
        tipTv2.setLayoutParams(tipLayoutParams);
        tipTv2.setGravity(Gravity.CENTER);
        tipTv2.setTextSize(12);
        tipTv2.setTextColor(textColor);
        tipTv2.setText(LocalizedStrings.getInstance().getString("certification_tip2"));
        mainLayout.addView(tipTv2);

        LinearLayout.LayoutParams contLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The form column is inset 35 dip on each side.
        contLayoutParams.leftMargin = dip2px(35);
        contLayoutParams.rightMargin = dip2px(35);
        LinearLayout contLayout = new LinearLayout(context);
        contLayout.setLayoutParams(contLayoutParams);
        contLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(contLayout);

        int etBgColor = Color.rgb(242, 242, 242);
        // The name field, the ID field and the submit button all share these params: full width,
        // 38 dip high and a 10 dip top margin.
        LinearLayout.LayoutParams etLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(38));
        etLayoutParams.topMargin = dip2px(10);
        nameEdit = new EditText(context);
        nameEdit.setLayoutParams(etLayoutParams);
        nameEdit.setHint(LocalizedStrings.getInstance().getString("real_name"));
        nameEdit.setHintTextColor(textColor);
        nameEdit.setSingleLine();
        nameEdit.setTextSize(16);
        nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        nameEdit.setPadding(20, 10, 10, 10);
        setRoundBackground(nameEdit, etBgColor, 5);
        contLayout.addView(nameEdit);

        idEdit = new EditText(context);
        idEdit.setLayoutParams(etLayoutParams);
        idEdit.setHint(LocalizedStrings.getInstance().getString("id_number"));
        idEdit.setHintTextColor(textColor);
        idEdit.setSingleLine();
        idEdit.setTextSize(16);
        idEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        idEdit.setPadding(20, 10, 10, 10);
        // Only digits and X can be typed, up to 18 characters, which covers both the 15- and
        // 18-character lengths that isValidIdNumber accepts.
        idEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
        idEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        setRoundBackground(idEdit, etBgColor, 5);
        contLayout.addView(idEdit);

        submitButton = new Button(context);
        submitButton.setLayoutParams(etLayoutParams);
        submitButton.setBackgroundColor(themeColor);
        submitButton.setText(LocalizedStrings.getInstance().getString("certificate_now"));
        submitButton.setTextSize(16);
        submitButton.setTextColor(Color.WHITE);
        setRoundBackground(submitButton, themeColor, 10);
        // submitListener is an instance field initialiser, so it runs after super(context) and
        // before setupLayout is called in the constructor body, and is therefore non-null here.
        submitButton.setOnClickListener(submitListener);
        contLayout.addView(submitButton);
    }

    View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = nameEdit.getText().toString();
            String idNum = idEdit.getText().toString();
            Logger.debug("uid=" + uid +", name=" + name + ", id=" + idNum);
            // Checks run in order and stop at the first failure: empty name, empty ID, then
            // format. Each failure shows its own toast and nothing is sent.
            if (name.isEmpty()) {
                Toast.makeText(context, LocalizedStrings.getInstance().getString("empty_real_name"), Toast.LENGTH_SHORT).show();
            }else if (idNum.isEmpty()) {
                Toast.makeText(context, LocalizedStrings.getInstance().getString("empty_id_number"), Toast.LENGTH_SHORT).show();
            }else if (!isValidIdNumber(idNum)) {
                Toast.makeText(context, LocalizedStrings.getInstance().getString("invalid_id_number"), Toast.LENGTH_SHORT).show();
            }else {
                LoadingDialog loadingDialog = new LoadingDialog(context);
                loadingDialog.showLoading(LocalizedStrings.getInstance().getString("loading"));
                Map<String,String> params = new HashMap<String, String>();
                // These three private fields go into the request alongside the public parameters
                // and the stoken that RequestFactory adds.
                params.put("uid", uid);
                params.put("name", name);
                params.put("idcard", idNum);
                // 2: POST
                RequestFactory.newRequestWithParams(context, 2, "idcardadd", params, new HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // The loading dialog is hidden first on both callback paths.
                        loadingDialog.hideLoading();
                        ApiResponse response = new ApiResponse(json);
                        if (response.isSuccess) {
                            // Defaults to "1" when the response data has no real_name_status
                            // field.
                            String realNameStatus = response.dataJson.optString("real_name_status", "1");
                            listener.onRealNameStatus(realNameStatus);
                            close();
                        } else {
                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // On failure the form stays open with its input, so the user can submit
                        // again.
                        loadingDialog.hideLoading();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    private boolean isValidIdNumber(String cardNo) {
        // Only lengths 15 and 18 pass; a 15-character value is then accepted with no further
        // checks.
        if (15 != cardNo.length()) {
            if (18 != cardNo.length()) {
                return false;
            }
        }
        if (18 == cardNo.length()) {
            // The first 17 characters must be digits, so the parseInt calls below cannot fail. The
            // 18th character may be a digit or X and is not checked.
            if (!isDigits(cardNo.substring(0, 17))) {
                return false;
            }
            // 处理月份
            String M = cardNo.substring(10, 12);
            // 月份第一位
            String M1 = M.substring(0, 1);
            // Characters 10–11 hold the month. A value is rejected only when its first digit is
            // non-zero and it exceeds 12, so "13" fails while "12", "09" and "00" all pass.
            if ((0 != Integer.parseInt(M1) && Integer.parseInt(M) > 12)) {
                return false;
            }
            // 处理天数
            String D = cardNo.substring(12, 14);
            // 天数第一位
            String D1 = D.substring(0, 1);
            // Characters 12–13 hold the day and are checked the same way against 31, so "32" fails
            // while "31" and "00" pass.
            if ((0 != Integer.parseInt(D1) && Integer.parseInt(D) > 31)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDigits(String str) {
        // The pattern also matches an empty string, so isDigits("") returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
