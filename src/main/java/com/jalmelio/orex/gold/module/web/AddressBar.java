/*
 * Builds the title bar that sits above a WebView and keeps its address field, favicon, progress
 * bar and action button in step with page events. The listeners created in initViews call back
 * into the static helpers startEditing, stopEditing and formatUrl, and read the public fields, so
 * those fields are state shared across the package. The editing flag decides whether setPageUrl
 * may overwrite the field: while it is true, new text is stored in pageUrl but not shown. webView
 * starts null, so attachWebView must run before the back and action handlers can reach a page.
 */
package com.jalmelio.orex.gold.module.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmelio.orex.R;
import com.jalmelio.orex.gold.AndroidUtils;

import app.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressBar {
    public Context context;
    public EditText inputField;
    public ImageView clearButton;
    public ImageView faviconView;
    public TextView actionButton;
    public ProgressBar progressBar;
    public View titleView;
    public WebView webView;
    /**
     * Address from the last page start; focusInput puts it in the field for editing and the action
     * button reloads it.
     */
    public String reloadUrl = "";
    /**
     * Text shown in the field when not editing; the chrome client fills it with the page title.
     */
    public String pageUrl = "";
    /**
     * Last load progress, 0 to 100; TitleActionListener reads it to choose between reloading and
     * going back.
     */
    public int progress = 0;
    public boolean editing = false;

    public AddressBar(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with the application context and no parent; WebViewContainer adds it to its
        // title layout later.
        titleView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.o_h5_title, null);
        inputField = ((EditText)titleView.findViewById(R.id.web_inputer));
        // A tap on the field starts editing; Enter or the search key loads the typed address.
        inputField.setOnTouchListener(new AddressTouchListener(this));
        inputField.setOnKeyListener(new AddressKeyListener(this));

        clearButton = ((ImageView) titleView.findViewById(R.id.h5_address_clr));
        clearButton.setOnClickListener(new ClearClickListener(this));

        faviconView = ((ImageView)titleView.findViewById(R.id.web_title_favicon));
        actionButton = ((TextView)titleView.findViewById(R.id.h5_title_action));
        actionButton.setOnClickListener(new TitleActionListener(this));

        progressBar = ((ProgressBar)titleView.findViewById(R.id.progress));
    }

    public View getTitleView() {
        return titleView;
    }

    /**
     * Shows reloadUrl fully selected, so typing replaces it, and raises the keyboard. Touch focus
     * must be turned on first because restoreInput turns it off.
     */
    private void focusInput() {
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        inputField.setText(reloadUrl);
        inputField.selectAll();
        AndroidUtils.showSoftInput(context, inputField);
    }

    /**
     * Shows pageUrl again and turns touch focus off, so the next tap goes through
     * AddressTouchListener to start editing again.
     */
    private void restoreInput() {
        inputField.setText(pageUrl);
        inputField.clearFocus();
        inputField.setFocusableInTouchMode(false);
        AndroidUtils.hideSoftInputFromActivity(context);
    }

    public void attachWebView(WebView webView) {
        this.webView = webView;
        // Touches on the page while the field has focus end editing and are consumed.
        this.webView.setOnTouchListener(new InputFocusTouchListener(this));
    }

    /**
     * 若网页可后退，则返回上一页
     */
    public boolean navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * A null address is ignored, so the last known one stays available for reload.
     */
    public void setReloadUrl(String url) {
        if (url != null) {
            reloadUrl = url;
        }
    }

    public void setPageUrl(String url) {
        // Does nothing before the views exist or for null text.
        if (inputField == null || url == null) {
            return;
        }
        pageUrl = url;
        // While the user is typing, the new text is kept but does not overwrite the input.
        if (!editing) {
            restoreInput();
        }
    }

    private String normalizeUrl(String url) {
        String onlyUrl = stripChinese(url);
        if (onlyUrl.startsWith("www")) {
            if (url.startsWith("wwwcom") || url.startsWith("wwwcn") || url.startsWith("wwwnet") || url.startsWith("wwworg") || onlyUrl.startsWith("www.")) {
                // leave the address as typed
            } else {
                if (onlyUrl.endsWith("com")) {
                    StringBuilder builder = new StringBuilder(url);
                    url = builder.replace(0, 3, "www.").toString().replace("com", ".com");
                } else if (onlyUrl.endsWith("cn")) {
                    StringBuilder builder = new StringBuilder(url);
                    url = builder.replace(0, 3, "www.").toString().replace("cn", ".cn");
                } else if (onlyUrl.endsWith("net")) {
                    StringBuilder builder = new StringBuilder(url);
                    url = builder.replace(0, 3, "www.").toString().replace("net", ".net");
                } else if (onlyUrl.endsWith("org")) {
                    StringBuilder builder = new StringBuilder(url);
                    url = builder.replace(0, 3, "www.").toString().replace("org", ".org");
                }
            }
        }
        if (!url.startsWith("http")) {
            url = StringUtils.concat("http://", url);
        }
        return url;
    }

    private String stripChinese(String str) {
        // Matches one CJK ideograph in the range U+4E00 to U+9FA5; replaceAll deletes every match.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(str);
        return mat.replaceAll("");
    }

    /**
     * 设置网页上一级TitleBar中显示的icon图标
     */
    public void setFavicon(Bitmap icon) {
        // A null icon hides the favicon slot rather than leaving the previous page's icon on show.
        if (faviconView != null && icon != null) {
            faviconView.setImageBitmap(icon);
            faviconView.setVisibility(View.VISIBLE);
        } else if (faviconView != null) {
            faviconView.setVisibility(View.GONE);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(this.progress);
        }
        // Above 98 the button shows "刷新", from 6 to 98 it shows "取消", and at 5 or below its text
        // is left as it was.
        if (this.progress > 98) {
            actionButton.setText("刷新");
        } else if (this.progress > 5) {
            actionButton.setText("取消");
        }
    }

    /**
     * These static bridges let the listener classes reach the private helpers.
     */
    public static String formatUrl(AddressBar addressBar, String url) {
        return addressBar.normalizeUrl(url);
    }

    public static void stopEditing(AddressBar addressBar) {
        addressBar.restoreInput();
    }

    public static void startEditing(AddressBar addressBar) {
        addressBar.focusInput();
    }
}
