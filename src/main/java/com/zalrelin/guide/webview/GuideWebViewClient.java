/*
 * Decides how links in the guide WebView are handled and reports page start and finish to
 * WebPageMonitor. When enableLinks is set, mailto links open an email chooser and http or https
 * links open WebDetailActivity, so they do not load in the guide view. URLs that match the
 * policy-API pattern load in place. Both shouldOverrideUrlLoading overloads share the same logic.
 */
package com.zalrelin.guide.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalrelin.core.FantasyUtils;
import com.zalrelin.guide.R;
import com.zalrelin.guide.activity.WebDetailActivity;

class GuideWebViewClient extends WebViewClient {
    private final boolean enableLinks;
    /**
     * Becomes false when a policy-API page starts. The next shouldOverrideUrlLoading call then
     * returns false and resets it.
     */
    private boolean ignoreNextOverride = true;

    private ProgressBar progressBar;
    private WebPageMonitor guide;
    private WebPageMonitor.PageCallback hintCallback;

    public GuideWebViewClient(boolean enableLinks, WebPageMonitor guide, ProgressBar progressBar) {
        this.enableLinks = enableLinks;
        this.guide = guide;
        hintCallback = guide.getCallback();
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (guide != null) {
            guide.onPageStarted();
        }
        super.onPageStarted(view, url, favicon);
        if (url.matches("^http://privacy-api.*.com/policy/uri.*")) {
            ignoreNextOverride = false;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (guide != null) {
            guide.setFinished(true);
            guide.onPageFinished();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (!ignoreNextOverride) {
            // After the policy API page has started, the next navigation is loaded in place once.
            ignoreNextOverride = true;
            return false;
        }

        // Schemes other than mailto and http(s), and any link while enableLinks is false, go to
        // the default handler, which loads them in the WebView.
        if (enableLinks && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.getUrl() != null) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            if (url.matches("^http://privacy-api.*.com/policy/uri.*")) {
                return false;
            }
            Context context = view.getContext();
            if (url.startsWith("mailto:")) {
                openEmail(context, url);
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                WebDetailActivity.start(context, uri.toString());
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!ignoreNextOverride) {
            // After the policy API page has started, the next navigation is loaded in place once.
            ignoreNextOverride = true;
            return false;
        }
        if (enableLinks && !TextUtils.isEmpty(url) && !url.matches("^http://privacy-api.*.com/policy/uri.*")) {
            Context context = view.getContext();
            if (url.startsWith("mailto:")) {
                openEmail(context, url);
                return true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                WebDetailActivity.start(context, url);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Open email client for user to run
     */
    private void openEmail(Context context, String url) {
        int startIndex = "mailto:".length();
        int endIndex = url.length();
        String email = url.substring(startIndex, endIndex);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // With ACTION_SENDTO and a bare mailto: URI, only email apps resolve the intent.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            // When no app resolves the intent, a toast is shown instead of starting an activity
            // that has no handler.
            if (intent.resolveActivity(packageManager) != null) {
                context.startActivity(Intent.createChooser(intent,
                        "Email via " + FantasyUtils.getAppLabel(context)));
            } else {
                Toast.makeText(context, context.getString(
                        R.string.no_email_app_installed_hint_str), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
