/*
 * Renders an in-memory snippet site as generated HTML inside a WebView and keeps its own back
 * stack. Each clicked href is pushed onto history, and the top entry is parsed into a kind and a
 * name, turned into a page by getPageHtml and loaded with no base URL. goBack pops entries until
 * only the home entry is left, then finishes the activity. The constructor also loads the content,
 * reads or creates a per-install serial in the activity's preferences and derives keyBytes from
 * it. isActivated compares the public keys array against serial and keyBytes, so other code must
 * fill keys before calling it.
 */
package org.brivivel.site;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Random;

public final class HtmlPageClient extends WebViewClient {

    public HtmlPageClient (SiteActivity activity) {
        this.activity = activity;
        // load returns at once when content already exists, so building a second client, as on an
        // activity restart, does not add the entries twice.
        SiteContent.load ();
        // history starts at the home entry and goBack never removes the last entry, so getPageHtml
        // always has a top page to read.
        history.add ("category:");

        // the serial is made once per install and kept beside the key
        final SharedPreferences preferences = activity.getPreferences (0);
        // 0 is the default for an absent entry and marks a serial not yet made; a made serial is
        // never 0.
        serial = preferences.getInt ("serial", 0);
        if (serial == 0) {
            // nextInt(900000) gives 0..899999, so the serial always has six digits,
            // 100000..999999.
            serial = 100000 + new Random ().nextInt (900000);
            // commit writes at once, so a restarted activity reads the same serial back.
            preferences.edit ().putInt ("serial", serial).commit ();
        }
        for (int i = 0; i < keyBytes.length; i++) {
            // Shift binds tighter than ^, so byte i is the serial shifted right by i bits, XORed
            // with one of the four seedTable entries cycled by i & 3 (i = 5 uses entry 1), and the
            // cast keeps its low 8 bits.
            keyBytes [i] = (byte)(serial >> i ^ seedTable [i & 3]);
        }
    }

    // each stored number of the key follows from the serial and the numbers before it
    public final boolean isActivated () {
        // The && chain stops at the first failing term; keys[1] only feeds the third term and
        // keys[2] the fourth, so each stored number is checked against the ones before it.
        return keys [0] == (serial ^ seedTable [0]) % 900 + 100
            && keyBytes [2] == (byte)(keys [0] * keyBytes [0] + keyBytes [1])
            && keys [2] == (keys [1] * seedTable [2] + serial) % 1000
            && keys [3] == (keys [2] * (keyBytes [10] & 0xff) ^ keyBytes [11] * serial) % 1000;
    }

    @Override
    public final boolean shouldOverrideUrlLoading (WebView view, String url) {
        // Every requested URL is pushed and rendered as a site page, and returning true stops the
        // WebView from navigating on its own.
        history.add (url);
        load (view);
        return true;
    }

    public final void goBack (WebView view) {
        // A size above 1 keeps the home entry; back on the home page ends the activity instead.
        if (history.size () > 1) {
            history.remove (history.size () - 1);
            load (view);
        } else {
            activity.finish ();
        }
    }

    private void load (WebView view) {
        // Links are kind:name strings with no base URL, and they only work because
        // shouldOverrideUrlLoading catches them.
        view.loadDataWithBaseURL (null, getPageHtml (), "text/html", "utf-8", null);
    }

    // a page is "kind:name" with the name encoded; "category:" alone is the home page
    public final String getPageHtml () {
        final String page = history.get (history.size () - 1);
        // The kind is the text before the first ':' and the rest is decoded as the name, so
        // category:Sorting%20%26%20Searching gives kind category and name Sorting & Searching.
        final String kind = page.substring (0, page.indexOf (':'));
        final String name = Uri.decode (page.substring (kind.length () + 1));
        final StringBuilder html = new StringBuilder ("<html><body><h1>");
        if (kind.equals ("snippet")) {
            final Snippet snippet = Snippet.findByName (name);
            html.append (TextUtils.htmlEncode (name) + "</h1><p>" + snippet.languageName () + "</p>");
            html.append ("<pre>" + TextUtils.htmlEncode (snippet.code) + "</pre>");
        } else if (kind.equals ("project")) {
            final Project project = Project.findByTitle (name);
            html.append (TextUtils.htmlEncode (name) + "</h1><p>" + TextUtils.htmlEncode (project.description));
            html.append ("</p><p>by " + TextUtils.htmlEncode (project.author.url) + "</p><ul>");
            for (Snippet snippet : project.snippets) {
                html.append (link ("snippet", snippet.name));
            }
            html.append ("</ul>");
        } else {
            final Category category = Category.findByTitle (name);
            // A null category gives the heading Snippets and, because children are matched with
            // ==, lists the categories and projects whose parent or category is null, meaning the
            // top level.
            html.append (category == null ? "Snippets" : TextUtils.htmlEncode (name)).append ("</h1><ul>");
            for (Category child : Category.categories) {
                if (child.parent == category) {
                    html.append (link ("category", child.title));
                }
            }
            for (Project project : Project.projects) {
                if (project.category == category) {
                    html.append (link ("project", project.title));
                }
            }
            html.append ("</ul>");
        }
        return html.append ("</body></html>").toString ();
    }

    private static String link (String kind, String name) {
        // The href gets the URL-encoded name, so spaces, '&' or ':' in a title survive the split
        // in getPageHtml; the visible text is HTML-escaped instead. Sort Kit becomes
        // project:Sort%20Kit.
        return "<li><a href=\"" + kind + ":" + Uri.encode (name) + "\">" + TextUtils.htmlEncode (name) + "</a></li>";
    }

    private final SiteActivity activity;
    /**
     * Page strings in visit order; the last one is the current page.
     */
    private final ArrayList<String> history = new ArrayList<> ();

    /**
     * Filled from the serial in the constructor and read by isActivated.
     */
    public final byte[] keyBytes = new byte [12];
    /**
     * Never written here; isActivated checks whatever other code stores in it.
     */
    public final int[] keys = new int [4];
    public final int[] seedTable = { 0x2b1, 0x0d7, 0x3e9, 0x1c5 };
    public int serial;
}
