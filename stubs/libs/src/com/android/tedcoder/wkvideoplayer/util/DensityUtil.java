// Stand-in for tedcoder SuperVideoPlayer's DensityUtil (screen size and dp conversion), written from this app's calls.
package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dip2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
