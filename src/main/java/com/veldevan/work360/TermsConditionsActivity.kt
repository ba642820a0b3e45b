/*
 * Shows a fixed privacy-policy web page in a WebView, with BaseActivity's progress indicator shown
 * while a page loads. Any click handled by onClick opens LoginActivity.
 */
package com.veldevan.work360

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.veldevan.work360.util.BaseActivity
import com.veldevan.work360.view.LoginActivity

class TermsConditionsActivity : BaseActivity() {

    private var webView: WebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_conditions)
        webView = findViewById<WebView>(R.id.webView1)
        // Images load automatically, JavaScript runs, and overview mode zooms the page out to fit
        // the screen width when it first appears.
        webView!!.getSettings().setLoadsImagesAutomatically(true)
        webView!!.getSettings().setJavaScriptEnabled(true)
        webView!!.getSettings().setLoadWithOverviewMode(true)
        webView!!.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView!!.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView!!.loadUrl("https://www.vendor.example/privacy-policy.html")

        // showProgress runs when each page load starts and hideProgress once that page's content
        // is first visible, so link navigation inside the WebView also toggles the indicator.
        webView!!.setWebViewClient(
            object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    showProgress()
                }

                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    super.onPageCommitVisible(view, url)
                    hideProgress()
                }
            }
        )
    }

    /**
     * Ignores which view was clicked and starts LoginActivity without finishing this activity, so
     * Back returns here.
     */
    override fun onClick(v: View) {
        startActivity(Intent(this, LoginActivity::class.java))
    }
}
