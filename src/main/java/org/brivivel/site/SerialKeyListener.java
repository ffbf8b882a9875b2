/*
 * Parses the key typed into the activation dialog, stores it in the activity's preferences when
 * its checksum holds, and then always calls SiteActivity.checkActivation, which re-reads the
 * stored values and shows the dialog again if the client is still not activated.
 */
package org.brivivel.site;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.StringTokenizer;

final class SerialKeyListener implements DialogInterface.OnClickListener {

    private SiteActivity activity;
    private final EditText input;

    SerialKeyListener (SiteActivity activity, EditText input) {
        this.activity = activity;        
        this.input = input;
    }

    @Override
    public final void onClick (DialogInterface dialog, int whichButton) {

        final String value = input.getText ().toString ();
        final int[] keys = new int [5];
        boolean success = true;
        final StringTokenizer stringTokenizer = new StringTokenizer (value.toString (), "-");
        int i = 0;
        try {
            while (stringTokenizer.hasMoreTokens ()) {
                // A sixth token overruns keys and a non-numeric token fails to parse; both throw
                // into the catch. Consecutive dashes produce no empty token.
                keys [i++] = Integer.parseInt (stringTokenizer.nextToken());
            }
        } catch (Exception exception) {
            success = false;
        }
        // the key has five dash-separated numbers; the middle one is a checksum of the others
        success &= i == 5;      
        // Example: 1-2-x-3-4 passes only with x = (5 + 14 + 27 + 12) % 197 = 58.
        success &= keys [2] == (keys [0] * 5 + keys [1] * 7 + keys [3] * 9 + keys [4] * 3) % 197;

        if (success) {
            final SharedPreferences.Editor editor = activity.getPreferences (0).edit ();
            editor.putInt ("key0", keys [0]);
            editor.putInt ("key1", keys [1]);
            // The checksum keys[2] is not stored, so preference slots key2 and key3 hold the
            // fourth and fifth numbers.
            editor.putInt ("key2", keys [3]);
            editor.putInt ("key3", keys [4]);
            editor.commit ();            
        } 
            
        activity.checkActivation ();
    }
}
