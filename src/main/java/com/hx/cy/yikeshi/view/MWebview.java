/*
 * WebView that passes zero as the maximum over-scroll distance on both axes, so content can't be
 * pulled past its edges.
 */
package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MWebview extends WebView {


    public MWebview(Context context) {
        super(context);
    }

    public MWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Only the last two distance arguments change; the superclass still clamps the scroll and
        // returns whether clamping occurred.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, 0, 0, isTouchEvent);
    }
}
