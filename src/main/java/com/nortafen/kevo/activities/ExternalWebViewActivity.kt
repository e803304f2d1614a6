/*
 * Shows a web page in a WebView, with the URL and action-bar title read from intent extras that
 * `start` stores under the companion's keys. A chrome client shows or hides the progress bar as
 * loading advances. The nested client closes the screen when a page begins loading with a scheme
 * containing "unikey" or "kevo". It also closes the screen on any main-frame load error, showing a
 * network toast only when the failing URL lacks such a scheme. Back press finishes the screen
 * instead of stepping through web history.
 */
package com.nortafen.kevo.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.erahomesecurity.touchkey.R
import com.nortafen.kevo.ViewIds.Ids

class ExternalWebViewActivity : BaseActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)

        val intent = intent
        val extras = intent.extras
        val url: String? = extras?.getString(URL_KEY)
        val title: String? = extras?.getString(TITLE_KEY)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(title)

        // Starts GONE, taking no layout space, until the first progress callback makes it visible.
        findViewById<ProgressBar>(Ids.progressBar)!!.visibility = View.GONE

        //enable JavaScript for the UI for this webview
        val webSettings = findViewById<WebView>(Ids.webView)!!.settings
        // Every request from this WebView carries this user agent instead of the platform default.
        webSettings.userAgentString = "KEVO"
        webSettings.javaScriptEnabled = true

        findViewById<WebView>(Ids.webView)!!.visibility = View.VISIBLE

        findViewById<WebView>(Ids.webView)!!.webViewClient = MyWebViewClient(this)
        findViewById<WebView>(Ids.webView)!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // With progress 40 the bar is shown, and at 100 it turns INVISIBLE, so it keeps
                // its layout space from then on.
                if (newProgress >= 100) {
                    findViewById<ProgressBar>(Ids.progressBar)!!.visibility = View.INVISIBLE
                } else {
                    findViewById<ProgressBar>(Ids.progressBar)!!.visibility = View.VISIBLE
                }
            }
        }

        // The URL extra must be present; `start` always supplies it.
        findViewById<WebView>(Ids.webView)!!.loadUrl(url!!)
    }

    private class MyWebViewClient(private val activity: Activity) : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            val uri = Uri.parse(url)
            if (isUniKeyRequest(uri)) {
                activity.finish()
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Failures of subresources such as images or scripts are ignored. Only the main
            // document's failure hides the view and closes the screen.
            if (!request.isForMainFrame) return
            view.visibility = View.INVISIBLE
            val uri = request.url
            if (!isUniKeyRequest(uri)) {
                // Queues the toast on the main looper and uses the application context for it,
                // because the activity is finished right after.
                val uiHandler = Handler(activity.mainLooper)
                uiHandler.post { Toast.makeText(activity.applicationContext, "Network unavailable.", Toast.LENGTH_SHORT).show() }
            }
            // Every main-frame load error closes the screen, whether or not a toast was shown.
            activity.finish()
        }

        private fun isUniKeyRequest(uri: Uri): Boolean {
            val scheme = uri.scheme!!
            // This is a case-sensitive substring test, so any scheme that merely contains either
            // word also matches.
            return scheme.contains("unikey") || scheme.contains("kevo")
        }
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * The keys are private, so outside code can fill the extras only through `start`.
     */
    companion object {
        private val URL_KEY = "com.nortafen.kevo.activities.ExternalWebViewActivity.URL_KEY"
        private val TITLE_KEY = "com.nortafen.kevo.activities.ExternalWebViewActivity.TITLE_KEY"

        @JvmStatic
        public fun start(context: Context, url: String, title: String) {
            val i = Intent(context, ExternalWebViewActivity::class.java)
            i.putExtra(URL_KEY, url)
            i.putExtra(TITLE_KEY, title)
            context.startActivity(i)
        }
    }
}
