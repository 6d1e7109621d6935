/*
 * Shows a consent dialog with two document links and refuse/accept buttons, built on
 * BaseDialogView's title, back button and layouts. Tapping a link hides the summary, shortens the
 * body by 10 and loads the matching URL into a WebView placed in webContainer. The view with id
 * 1000 triggers hideWebView, which reverses each of those steps. Every click goes through one
 * onClick that dispatches on view id. Accept closes the dialog and reports true to the listener,
 * while refuse reports false and leaves the dialog open.
 */
package com.s.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s.core.localization.LocalizedStrings;

public class PrivacyProtocolView extends BaseDialogView implements View.OnClickListener {

    /**
     * These values are set as view ids so onClick can tell the four clickable views apart. The id
     * 1000 case handled there is not one of them.
     */
    final private int ID_USER_PROTOCOL = 0;
    final private int ID_PRIVACY = 1;
    final private int ID_REFUSE = 2;
    final private int ID_ACCEPT = 3;

    /**
     * privacyUrl is opened from the user-protocol link and policyUrl from the privacy link, as
     * wired in onClick.
     */
    private String privacyUrl, policyUrl;
    private ProtocolListener listener;
    private TextView userProtocolText, privacyText;
    private WebView webView;
    private Button refuseButton, acceptButton;

    public PrivacyProtocolView(Context context, String privacyUrl, String policyUrl, ProtocolListener listener) {
        super(context);
        // The fields are assigned first, and setupLayout runs last to build every view with this
        // context.
        this.context = context;
        this.privacyUrl = privacyUrl;
        this.policyUrl = policyUrl;
        this.listener = listener;
        setupLayout(LocalizedStrings.getInstance().getString("protocol_privacy_title"));
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void setupLayout(String title) {

        super.setupLayout(title);
        // The back button starts hidden and disabled. showWebPage enables it, hideWebView disables
        // it again, and its clicks reach this class's onClick.
        backButton.setVisibility(View.GONE);
        backButton.setEnabled(false);
        backButton.setOnClickListener(this);

        RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // Sets the title's top margin to 25 dip on the same params object the base layout created.
        tvLayoutParams.topMargin = dip2px(25);
        titleText.setLayoutParams(tvLayoutParams);

        // 主容器
        int textColor = Color.rgb(130, 130, 130);
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.topMargin = dip2px(5);
        tipLayoutParams.bottomMargin = dip2px(15);
        TextView tipTv2 = new TextView(context);
        tipTv2.setLayoutParams(tipLayoutParams);
        tipTv2.setGravity(Gravity.CENTER);
        tipTv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipTv2.setTextColor(textColor);
        tipTv2.setText(LocalizedStrings.getInstance().getString("protocol_privacy_tip2"));
        tipTv2.setTypeface(Typeface.SANS_SERIF);
        mainLayout.addView(tipTv2);

        userProtocolText = new TextView(context);
        // This params object is given to both link texts, so a change to its margins affects both.
        RelativeLayout.LayoutParams proLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        proLayoutParams.bottomMargin = dip2px(10);
        userProtocolText.setLayoutParams(proLayoutParams);
        userProtocolText.setId(ID_USER_PROTOCOL);
        userProtocolText.setText(LocalizedStrings.getInstance().getString("user_protocol"));
        userProtocolText.setTextColor(themeColor);
        userProtocolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        userProtocolText.setGravity(Gravity.CENTER);
        userProtocolText.setOnClickListener(this);
        userProtocolText.setTypeface(Typeface.SERIF);
        mainLayout.addView(userProtocolText);

        privacyText = new TextView(context);
        privacyText.setLayoutParams(proLayoutParams);
        privacyText.setId(ID_PRIVACY);
        privacyText.setText(LocalizedStrings.getInstance().getString("privacy"));
        privacyText.setTextColor(themeColor);
        privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        privacyText.setGravity(Gravity.CENTER);
        privacyText.setOnClickListener(this);
        privacyText.setTypeface(Typeface.SERIF);
        mainLayout.addView(privacyText);

        RelativeLayout.LayoutParams tip1LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tip1LayoutParams.bottomMargin = dip2px(10);
        TextView tipTv1 = new TextView(context);
        tipTv1.setLayoutParams(tip1LayoutParams);
        tipTv1.setGravity(Gravity.CENTER);
        tipTv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipTv1.setTextColor(textColor);
        tipTv1.setText(LocalizedStrings.getInstance().getString("protocol_privacy_tip1"));
        tipTv1.setTypeface(Typeface.SANS_SERIF);
        mainLayout.addView(tipTv1);

        // The footer is a fixed 240x38 dip row that holds two 110x35 dip buttons.
        LinearLayout.LayoutParams footLayoutParams = new LinearLayout.LayoutParams(dip2px(240),
                dip2px(38));
        footLayoutParams.gravity = Gravity.CENTER;
        LinearLayout footLayout = new LinearLayout(context);
        footLayout.setLayoutParams(footLayoutParams);
        footLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(footLayout);

        refuseButton = new Button(context);
        refuseButton.setId(ID_REFUSE);
        LinearLayout.LayoutParams reLayoutParams = new LinearLayout.LayoutParams(
                dip2px(110), dip2px(35));
        refuseButton.setLayoutParams(reLayoutParams);
        refuseButton.setText(LocalizedStrings.getInstance().getString("refuse"));
        refuseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        refuseButton.setTextColor(themeColor);
        refuseButton.setOnClickListener(this);
        setRoundBackground(refuseButton, Color.WHITE, 10, themeColor);
        footLayout.addView(refuseButton);

        acceptButton = new Button(context);
        acceptButton.setId(ID_ACCEPT);
        // Copies the refuse button's 110x35 dip size. The 20 left margin is raw pixels and is not
        // passed through dip2px.
        LinearLayout.LayoutParams acLayoutParams = new LinearLayout.LayoutParams(reLayoutParams);
        acLayoutParams.leftMargin = 20;
        acceptButton.setLayoutParams(acLayoutParams);
        acceptButton.setText(LocalizedStrings.getInstance().getString("accept"));
        acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        acceptButton.setTextColor(Color.WHITE);
        acceptButton.setTypeface(Typeface.SANS_SERIF);
        setRoundBackground(acceptButton, themeColor, 10, themeColor);
        acceptButton.setOnClickListener(this);
        footLayout.addView(acceptButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ID_USER_PROTOCOL: {
                // The 《 and 》 brackets are stripped from the link text to form the web page title,
                // so 《Terms》 becomes Terms.
                String title = userProtocolText.getText().toString()
                        .replace("《", "").replace("》", "");
                showWebPage(title, privacyUrl);
                break;
            }
            case ID_PRIVACY: {
                String title = privacyText.getText().toString()
                        .replace("《", "").replace("》", "");
                showWebPage(title, policyUrl);
                break;
            }
            case ID_REFUSE: {
                // Refusing only reports false; the dialog stays open and the listener decides what
                // follows.
                listener.ChosenResult(false);
                break;
            }
            case ID_ACCEPT: {
                // The dialog is closed before the listener hears true.
                close();
                listener.ChosenResult(true);
                break;
            }
            // 关闭网页
            case 1000: {
                // Returns from the web page to the consent summary.
                hideWebView();
                break;
            }
            default:
        }
    }

    /**
     * Enabled views are shown, and disabled ones are set to GONE so they take no space in the
     * layout.
     */
    private void setEnabledAndVisible(View v, boolean isEnable) {
        v.setEnabled(isEnable);
        if (isEnable) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showWebPage: it hides the back button, restores the dialog title, detaches the
     * WebView and adds 10 back to the body height. Each show must be matched by one hide, or the
     * height drifts by 10 for every unmatched call.
     */
    private void hideWebView() {
        setEnabledAndVisible(backButton, false);
        titleText.setText(LocalizedStrings.getInstance().getString("protocol_privacy_title"));
        webView.setVisibility(View.GONE);
        webContainer.removeView(webView);
        mainLayout.setVisibility(View.VISIBLE);
        // 恢复打开网页时减去的内容区高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyLayout
                .getLayoutParams();
        // Adds back the 10 raw pixels removed in showWebPage.
        params.height = params.height + 10;
        bodyLayout.setLayoutParams(params);
    }

    /**
     * INVISIBLE rather than GONE keeps the summary's space in the layout while the web page is
     * shown.
     */
    private void showWebPage(String title, String url) {
        setEnabledAndVisible(backButton, true);
        titleText.setText(title);
        mainLayout.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyLayout
                .getLayoutParams();
        // Shortens the body by 10 raw pixels, and hideWebView restores the same amount.
        params.height = params.height - 10;
        bodyLayout.setLayoutParams(params);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webContainer
                .getLayoutParams();

        // The WebView is created once and reused for both documents, so later calls only load a
        // new URL.
        if (webView == null) {
            webView = new WebView(context);
            GradientDrawable gdDrawable = new GradientDrawable();
            gdDrawable.setCornerRadius(10);
            webView.setBackground(gdDrawable);
            webView.setBackgroundColor(Color.RED);
            // It takes webContainer's own layout params object, so the two share the same size
            // settings.
            webView.setLayoutParams(layoutParams);
            webView.setBackgroundColor(Color.WHITE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Passing true clears disk files as well as memory, and this happens only when the
            // WebView is first created.
            webView.clearCache ( true );
            webView.setWebViewClient ( new WebViewClient () {
                /**
                 * 此方法在开始加载网页时执行。
                 */
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                /**
                 * 此方法多用于重定向页面
                 * return true 使用当前webview做操作， 也就是重新定位webview的跳转页面
                 * return false 进行系统定义跳转（跳转到手机自带的浏览器中）
                 */
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link is loaded in this same WebView, and returning true keeps the
                    // system from handing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                /**
                 * 此方法在页面加载完成时执行
                 */
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The view is shown only after a page finishes. A reused WebView that
                    // hideWebView set to GONE stays hidden until the next page completes.
                    webView.setVisibility(View.VISIBLE);
                }
            } );
        }
        webView.loadUrl(url);
        // hideWebView detaches the WebView from webContainer, which lets it be added again here.
        // Adding a view that still has a parent throws IllegalStateException.
        webContainer.addView(webView);
    }
}
