/*
 * Builds the shared SDK dialog frame in code: a rounded white column with a header (hidden back
 * button, centered title) and a fixed-size body in which webContainer sits above mainLayout.
 * Subclasses must call setupLayout before show or close, since both use the dialog it creates.
 * They then fill mainLayout and webContainer through the protected fields. The dialog has no
 * system title and a transparent window so the rounded corners show. Back and outside touches do
 * not cancel it.
 */
package com.s.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s.core.config.SdkConfig;
import com.s.core.localization.LocalizedStrings;

/**
 * SDK对话框基类：标题栏（返回按钮、标题）与内容区（正文mainLayout、网页容器webContainer）
 */
public class BaseDialogView {

    protected Context context;
    protected Dialog dialog;
    protected LinearLayout mainLayout; // 正文
    protected LinearLayout bodyLayout; // 内容区
    protected LinearLayout webContainer; // 网页容器
    protected TextView titleText;
    protected Button backButton; // 返回按钮，id为1000
    protected int themeColor;

    public BaseDialogView(Context context) {
        this.context = context;
        int color = SdkConfig.getInstance().getDialogMainColor();
        // A configured color of 0 counts as unset, so the default orange rgb(255, 120, 0) is used.
        themeColor = color != 0 ? color : Color.rgb(255, 120, 0);
    }

    /**
     * 创建对话框布局并设置标题
     */
    protected void setupLayout(String title) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setRoundBackground(rootLayout, Color.WHITE, 10);

        RelativeLayout headLayout = new RelativeLayout(context);
        rootLayout.addView(headLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        backButton = new Button(context);
        // The fixed id 1000 lets code and tests find the button with findViewById, so it must stay
        // unique within the dialog.
        backButton.setId(1000);
        backButton.setText(LocalizedStrings.getInstance().getString("back"));
        backButton.setTextColor(themeColor);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden; showing it is left to the code using this frame.
        backButton.setVisibility(View.GONE);
        headLayout.addView(backButton, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = dip2px(15);
        headLayout.addView(titleText, titleParams);

        bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                dip2px(300), dip2px(240));
        bodyParams.topMargin = dip2px(10);
        bodyParams.bottomMargin = dip2px(15);
        rootLayout.addView(bodyLayout, bodyParams);

        webContainer = new LinearLayout(context);
        bodyLayout.addView(webContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.addView(mainLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(rootLayout);
        // The transparent window background lets the rounded rootLayout show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }

    protected int dip2px(int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 15 dp at density 1.5 is 22.5, which
        // becomes 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected void setRoundBackground(View view, int color, int radius) {
        setRoundBackground(view, color, radius, color);
    }

    protected void setRoundBackground(View view, int color, int radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dip2px(radius));
        // The stroke is always 1 dp wide. With the three-argument overload it uses the fill color,
        // so the edge blends into the fill.
        drawable.setStroke(dip2px(1), strokeColor);
        view.setBackground(drawable);
    }
}
