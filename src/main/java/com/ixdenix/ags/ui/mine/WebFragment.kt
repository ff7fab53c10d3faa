/*
 * Shows a titled web page whose URL comes from the arguments. onCreateView binds the layout
 * through NativeBridge: its helper view shows the title and gets the click listener, its extra
 * view is the WebView, and its source view is returned as the root. onViewCreated then sets the
 * title, configures the WebView and loads the URL.
 */
package com.ixdenix.ags.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.ui.events.BaseFragment
import com.ixdenix.ags.R
import app.log2.LoggingWebViewClient
import app.block.NativeBridge

class WebFragment : BaseFragment() {

    private var binding: NativeBridge? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_web, container, false)
        val bind = NativeBridge.bind(view)
        binding = bind
        bindClickListener(this, bind.helper as View)
        return bind.source as View
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = requireArguments().getString("title")

        (binding!!.helper as TextView).text = title

        (binding!!.extra as WebView).settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            // Text stays at 100% and every zoom control is off, so the user cannot rescale the
            // page.
            setTextZoom(100)
            setSupportZoom(false)
            setBuiltInZoomControls(false)
            displayZoomControls = false
            // The page can run JavaScript and open windows by script, but it cannot read local
            // files.
            allowFileAccess = false
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
        }

        // The client is set before loadUrl, so it handles this first load too.
        val webViewClient = LoggingWebViewClient()
        (binding!!.extra as WebView).webViewClient = webViewClient
        val url = requireArguments().getString("url")
        // Without a url argument, the WebView stays empty.
        url?.let {
            (binding!!.extra as WebView).loadUrl(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
