/*
 * Click handler for the alert dialog's button; confirming the held JsResult tells the WebView the
 * alert is done so the page's script can continue.
 */
package org.brivivel.site;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {

    private AlertChromeClient chromeClient;
    private final JsResult jsResult;

    JsConfirmListener (AlertChromeClient chromeClient, JsResult jsResult) {
        this.chromeClient = chromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public final void onClick (DialogInterface dialog, int which) {
        jsResult.confirm ();
    }
}
