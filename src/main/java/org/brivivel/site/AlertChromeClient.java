/*
 * Shows JavaScript alert() calls from the WebView in a native dialog whose OK button confirms the
 * pending JsResult through JsConfirmListener.
 */
package org.brivivel.site;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AlertChromeClient extends WebChromeClient {

    @Override
    public final boolean onJsAlert (WebView view, String url, String message, final JsResult jsResult) {
        // Not cancelable, so the dialog can only close through OK, which is the one path that
        // confirms jsResult.
        new AlertDialog.Builder (view.getContext())
            .setTitle ("snippets.example")            
            .setMessage (message)
            .setPositiveButton (android.R.string.ok, new JsConfirmListener (this, jsResult))
            .setCancelable (false)
            .create ()
            .show ();
        // Returning true tells the WebView this alert is handled here rather than by its default
        // behaviour.
        return true;
    }
}
