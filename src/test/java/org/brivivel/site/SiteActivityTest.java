/*
 * Robolectric tests that start SiteActivity, take the WebView as the first child of the content
 * view and read the HTML it last loaded. They cover the home page, a serial that persists across
 * restarts, JavaScript alerts, link navigation with escaping, the back stack, and the rejection of
 * bad activation keys.
 */
package org.brivivel.site;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith (RobolectricTestRunner.class)
public class SiteActivityTest {

    private SiteActivity activity;
    private WebView webView;

    private void start () {
        // setup runs the activity through create, start and resume. Calling start again in the
        // same test keeps the preferences, so the serial is read back.
        activity = Robolectric.buildActivity (SiteActivity.class).setup ().get ();
        webView = (WebView)((ViewGroup)activity.findViewById (android.R.id.content)).getChildAt (0);
    }

    private String page () {
        // The last loadDataWithBaseURL call holds the page being shown.
        return shadowOf (webView).getLastLoadDataWithBaseURL ().data;
    }

    private AlertDialog dialog () {
        return ShadowAlertDialog.getLatestAlertDialog ();
    }

    private void click (AlertDialog dialog) {
        dialog.getButton (AlertDialog.BUTTON_POSITIVE).performClick ();
        // Idling the main looper runs work posted by the click before the test checks the result.
        shadowOf (Looper.getMainLooper ()).idle ();
    }

    @Test
    public void startShowsHomePageAndActivationDialogWithSameSerialAfterRestart () {
        start ();
        final String message = shadowOf (dialog ()).getMessage ().toString ();
        System.out.println (page () + "\n" + shadowOf (dialog ()).getTitle () + "\n" + message);
        // Only top-level entries appear, so the Sorting subcategory and the Sort Kit project are
        // absent.
        assertTrue (page ().contains (">Algorithms<") && page ().contains (">Web<") && !page ().contains ("Sort"));
        assertTrue (dialog ().isShowing ());
        assertEquals ("Activate Snippets", shadowOf (dialog ()).getTitle ());
        assertTrue (message.matches ("Your serial number: \\d{6}\nEnter the activation key made for this serial:"));
        // The same message after a restart proves the serial came from preferences.
        start ();
        assertEquals (message, shadowOf (dialog ()).getMessage ().toString ());
    }

    @Test
    public void javaScriptAlertShowsDialogWhoseOkConfirms () {
        start ();
        final boolean[] confirmed = { false };
        // The callback records whether the alert was confirmed, and OK should set it true.
        final JsResult result = new JsResult (r -> confirmed [0] = r.getResult ());
        assertTrue (shadowOf (webView).getWebChromeClient ().onJsAlert (webView, "about:blank", "Saved", result));
        assertEquals ("snippets.example", shadowOf (dialog ()).getTitle ());
        assertEquals ("Saved", shadowOf (dialog ()).getMessage ());
        click (dialog ());
        assertTrue (confirmed [0]);
    }

    private void follow (String name) {
        // The anchor text is matched as rendered, so names must be written HTML-escaped, as in the
        // titles array.
        final Matcher link = Pattern.compile ("href=\"([^\"]+)\">" + Pattern.quote (name) + "<").matcher (page ());
        assertTrue (name, link.find ());
        assertTrue (shadowOf (webView).getWebViewClient ().shouldOverrideUrlLoading (webView, link.group (1)));
    }

    @Test
    public void linksLeadToEscapedSnippetAndBackReturnsPageByPageThenFinishes () {
        start ();
        // Index 0 is the home heading, reached only when going back; the forward loop starts at 1.
        final String[] titles = { "Snippets", "Algorithms", "Sorting &amp; Searching", "Sort Kit" };
        for (int i = 1; i < titles.length; i++) {
            follow (titles [i]);
        }
        assertTrue (page ().contains ("<p>by snippets.example/authors/ann</p>"));
        follow ("Insertion sort");
        // The '<', '>' and '&' in the code appear as entities, and newlines are kept inside pre.
        assertTrue (page ().contains ("</h1><p>Java</p><pre>for (int i = 1; i &lt; a.length; i++)\n    for (int j = i; j &gt; 0 &amp;&amp; a"));
        // After the snippet, history holds five pages, so four backs walk from Sort Kit back to
        // the home page, and one more finishes the activity.
        for (int i = titles.length - 1; i >= 0; i--) {
            activity.onBackPressed ();
            assertTrue (page ().contains ("<h1>" + titles [i] + "</h1>"));
        }
        assertFalse (activity.isFinishing ());
        activity.onBackPressed ();
        assertTrue (activity.isFinishing ());
    }

    @Test
    public void malformedOrForeignKeysLeaveAppUnactivatedAndAskAgain () {
        start ();
        // empty, letters, four numbers, wrong checksum, then a right checksum on numbers made for no serial
        for (String key : new String [] { "", "1-2-x-3-4", "1-2-58-3", "1-2-57-3-4", "1-2-58-3-4" }) {
            final AlertDialog asked = dialog ();
            ((EditText)shadowOf (asked).getView ()).setText (key);
            click (asked);
            // Each confirm dismisses the dialog and shows a new one, so the next key goes into a
            // fresh dialog.
            assertNotSame (asked, dialog ());
            assertTrue (dialog ().isShowing ());
            // Only the well-formed key with a valid checksum leaves its first number, 1, under
            // key0. Because it was made for no serial, the app still asks again.
            assertEquals (key.equals ("1-2-58-3-4") ? 1 : 0, activity.getPreferences (0).getInt ("key0", 0));
        }
    }
}
