/*
 * Passes straight through to Toast.makeText and returns the toast without showing it, so callers
 * still call show().
 */
package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast.makeText under the name the screens use.
 */
public class ToastUtil {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
