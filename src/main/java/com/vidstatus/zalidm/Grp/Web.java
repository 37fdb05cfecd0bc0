/*
 * Opens a full-screen WebView on the page whose address is the web_page string resource.
 */
package com.vidstatus.zalidm.Grp;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.vidstatus.nomiya.R;

/**
 * Shows the page named by the web_page string resource.
 */
public class Web extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The WebView becomes the whole content view, so it fills the screen with no layout file.
        setContentView(webView);
        webView.loadUrl(getString(R.string.web_page));
    }
}
