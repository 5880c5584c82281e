/*
 * Activity hosting a single WebView that loads WhatsApp Web the way a desktop browser would.
 */
package dordabex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.appnextg.whatswebscan.R;

/**
 * WhatsApp Web in a WebView. The session (cookies and web storage) stays until a logout prompt
 * clears it.
 */
public class DordaBexView extends AppCompatActivity {
    static final String WHATSAPP_WEB_URL = "https://web.whatsapp.com/";
    /** WhatsApp Web serves its QR login page to desktop browsers only. */
    private static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorda_bex_view);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // The web app needs JavaScript and keeps its state in DOM storage, so both are turned on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUserAgentString(DESKTOP_USER_AGENT);
        // With a client set, links open inside this WebView instead of being handed to a browser
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WHATSAPP_WEB_URL);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
