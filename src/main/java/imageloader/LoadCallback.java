/*
 * Load lifecycle hooks with empty defaults; loaders call onStart, sometimes onLoading, then
 * onSuccess or onFailure, then onFinish.
 */
package imageloader;

import android.graphics.Bitmap;

public abstract class LoadCallback {
    public void onStart() {
    }

    public void onLoading() {
    }

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFailure(Exception error) {
    }

    public void onFinish() {
    }
}
