/*
 * A WebView subclass whose every constructor passes the context through
 * WebViewContextHelper.fixContext before the superclass sees it. Initialization builds and
 * destroys a throwaway WebView, then reapplies the stored locale through Lingver, in that order.
 */
package se.tormevik.washington

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import se.tormevik.washington.injection.ServiceLocator
import se.tormevik.washington.lingver.Lingver

class WebViewCompat : WebView {

    constructor(context: Context) : super(WebViewContextHelper.fixContext(context))

    constructor(context: Context, attrs: AttributeSet) : super(
        WebViewContextHelper.fixContext(context), attrs
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        WebViewContextHelper.fixContext(context),
        attrs,
        defStyleAttr
    )

    // Create and destroy a throwaway WebView, then re-apply the selected locale
    init {
        val webview = WebView(context)
        webview.destroy()

        // Re-apply the selected locale through Lingver
        Lingver.getInstance().setLocale(context, ServiceLocator.getLocaleProvider().getLocale())
    }
}
