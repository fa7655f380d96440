/*
 * Opens a web page in a WebView screen. The static entry points funnel into start, which drops
 * empty URLs and passes the URL, a menu flag and an optional Party as extras. onCreate reads these
 * back and loads the page with JavaScript and DOM storage on. It feeds load progress and the page
 * title to the toolbar. The back key walks the WebView history before leaving, and onDestroy
 * releases the WebView.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetix.vision.model.Party;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;

/**
 * Shows the URL it is given ("data" extra) in a WebView. The top-right menu shares the page through
 * ShareDialogAct; callMeNoMenu hides it.
 */
public class WebAct extends BaseActivity {
    WebView webView;
    TextView titleText;
    ProgressBar progressBar;
    /**
     * The address from the "data" extra. It is null if the extra is missing, and then nothing is
     * loaded.
     */
    String url;
    /**
     * Set only by the Party overload of callMe. When it is null, the menu shares the URL instead
     * of the party.
     */
    Party party;

    public static void callMe(Activity act, CharSequence url) {
        start(act, url, true, null);
    }

    /** Opens the party's self link; a link that needs authorization gets the logged-in user's token. */
    public static void callMe(Activity act, Party party, boolean showMenu) {
        // Without a party or its links there is no self link, so nothing is started.
        if (party == null || party.getLinks() == null) return;
        String link = party.getLinks().getSelf();
        // The token is appended only when the party needs authorization and a user is logged in;
        // otherwise the bare self link opens.
        if (party.isNeedAuthorization() && UserPreference.hasUserWithLogin(act)) {
            link += "?access_token=" + UserPreference.getAccessToken(act);
        }
        start(act, link, showMenu, party);
    }

    public static void callMeNoMenu(Activity act, CharSequence url) {
        start(act, url, false, null);
    }

    public static void start(Activity act, CharSequence url) {
        start(act, url, true, null);
    }

    private static void start(Context context, CharSequence url, boolean showMenu, Party party) {
        // Both null and empty URLs stop here, so WebAct is never started without an address. The
        // url.toString() below relies on this check.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebAct.class);
        intent.putExtra("data", url.toString());
        intent.putExtra("menu", showMenu);
        intent.putExtra("party", party);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        CharSequence data = getIntent().getCharSequenceExtra("data");
        url = data == null ? null : data.toString();
        party = getIntent().getParcelableExtra("party");
        webView = (WebView) findViewById(R.id.web_view);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View menu = findViewById(R.id.iv_top_right);
        // A missing "menu" extra defaults to showing the menu.
        menu.setVisibility(getIntent().getBooleanExtra("menu", true) ? View.VISIBLE : View.GONE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the party when there is one. Otherwise it shares the page now shown,
                // falling back to the starting URL while the WebView has no URL yet.
                if (party != null) {
                    ShareDialogAct.callMe(WebAct.this, party);
                } else {
                    ShareDialogAct.callMe(WebAct.this, webView.getUrl() != null ? webView.getUrl() : url);
                }
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // http(s) pages stay in this screen; other schemes go to the app that handles them.
                if (link.startsWith("http://") || link.startsWith("https://")) return false;
                // true is returned after the attempt, so the WebView never loads a non-web scheme
                // itself. This holds even when no app handles it and the exception is only logged.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides when a load reaches 100 and shows again for the next load below
                // 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The toolbar title follows the loaded page's own title, replacing it on each new
                // page.
                titleText.setText(title);
            }
        });
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first. Only when no history is left does the key
        // fall through and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources before the activity finishes tearing down;
        // it must not be used after this.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
