/*
 * Builds a titleless dialog with a transparent background that holds only a ProgressBar and cannot
 * be cancelled with back. Each new instance replaces the previous one in a static field, and the
 * static show and dismiss methods act on that field. Both static methods do nothing when no dialog
 * has been built.
 */
package com.hx.cy.yikeshi.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner. The static showLoading/dismissLoading act on the dialog created last, which is
 * the one of the screen that sent the request.
 */
public class LoadingDialog extends Dialog {
    private static LoadingDialog last;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(context));
        setCancelable(false);
        last = this;
    }

    public static void showLoading() {
        if (last != null && !last.isShowing()) {
            Activity owner = last.getOwnerActivity();
            // A dialog with no owner set is still shown. One whose owner is finishing is skipped,
            // so the window is not added to an activity on its way out.
            if (owner == null || !owner.isFinishing()) {
                last.show();
            }
        }
    }

    public static void dismissLoading() {
        if (last != null && last.isShowing()) {
            last.dismiss();
        }
    }
}
