/*
 * Hosts a single WebView whose page HTML comes from HtmlPageClient and whose alerts go through
 * AlertChromeClient. onCreate fills some of the client's key bytes, loads the page, then runs
 * checkActivation, which copies the stored key numbers into the client and prompts for a key while
 * the client reports no activation. SerialKeyListener stores an entered key and calls back into
 * checkActivation, so the prompt repeats until activation succeeds.
 */
package org.brivivel.site;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

public class SiteActivity extends Activity
{
    private WebView webView = null;
    private HtmlPageClient client = null;
    private AlertChromeClient chromeClient = null;

    @Override 
    public void onBackPressed () {
        // super is not called, so a back press never takes the default finish here; the client
        // decides what going back does.
        client.goBack (webView); 
    } 

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        client = new HtmlPageClient (this);                                       
        // These bytes are set before getPageHtml and checkActivation read the client.
        client.keyBytes [0] = (byte)0x8c;
        client.keyBytes [10] = (byte)0x53;
        client.keyBytes [11] = (byte)0x31;

        chromeClient = new AlertChromeClient ();

        webView = new WebView (this);
        setContentView (webView);                
        webView.setWebViewClient (client);
        webView.setWebChromeClient (chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The page is shown before checkActivation runs, so any activation prompt appears over the
        // loaded page.
        webView.loadDataWithBaseURL (null, client.getPageHtml (), "text/html", "utf-8", null);

        checkActivation ();
    }

    public final void checkActivation ()
    {
        if (!client.isActivated ()) {

            // load the stored activation key and derive the missing key byte from it
            final SharedPreferences preferences = getPreferences (0);                                    
            // Preferences never written read as 0.
            client.keys [0] = preferences.getInt ("key0", 0);
            client.keys [1] = preferences.getInt ("key1", 0);
            client.keys [2] = preferences.getInt ("key2", 0);
            client.keys [3] = preferences.getInt ("key3", 0);
            // Shift binds tighter than XOR, so this is -((seedTable[3] >> (seedTable[1] & 3)) ^
            // keys[1]), cut to its low byte.
            client.keyBytes [2] = (byte)- (client.seedTable [3] >> (client.seedTable [1] & 3) ^ client.keys [1]);

            // Checked again after loading, so a previously stored key skips the prompt.
            if (!client.isActivated ()) { 

                AlertDialog.Builder alert = new AlertDialog.Builder (this);                              
                alert.setTitle (getString (R.string.activate));
                alert.setMessage (getString (R.string.your_serial) + client.serial + "\n" + getString (R.string.put_key));
                                                             
                final EditText input = new EditText (this);
                alert.setView (input);

                alert.setPositiveButton ("Ok", new SerialKeyListener (this, input));
                
                alert.show ();                          
            }
        }
    }
}
