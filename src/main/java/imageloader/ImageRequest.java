package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import http.RequestConfig;
import http.ResponseCallback;
import network.HttpHeaderParser;
import network.NetworkResponse;
import network.Request;
import network.RequestError;
import network.Response;
import util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageRequest extends Request {

    /** Decoding lock so that we don't decode more than one image at a time (to avoid OOM's) */
    private static final Object decodeLock = new Object();

    private final int maxHeight;
    private final int maxWidth;

    private final Map headers = new HashMap();

    public ImageRequest(String url, int maxWidth, int maxHeight,
            ResponseCallback callback) {
        super(0, url, callback);

        // The cookie is read once, here; later changes to RequestConfig.cookie do not reach this
        // request.
        headers.put("cookie", RequestConfig.cookie);

        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Calculate in sampling rate to tell the decoder how much to shrink the
     * original data.
     */
    static int computeInSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {

        // Each ratio is source over target. Example: 1600x1200 into 400x300 gives 4, hence
        // inSampleSize 4.
        final double widthRatio = (double)srcWidth / targetWidth;
        final double heightRatio = (double)srcHeight / targetHeight;

        final double ratio = Math.min(widthRatio, heightRatio);

        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int)n;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     * 
     * @param maxPrimary Maximum length of the side to compute.
     * @param maxSecondary Maximum length of the other side.
     * @param srcPrimary Source length of the side to compute.
     * @param srcSecondary Source length of the other side.
     * @return The calculated side length
     */
    private static int computeTargetSize(int maxPrimary, int maxSecondary, int srcPrimary,
            int srcSecondary) {
        // It is called with width arguments first for the width and swapped for the height.
        // Example: bounds 500x500 on a 2000x1000 source give 500 wide and 250 high. A zero bound
        // on the computed side is scaled from the other side.
        if (maxPrimary == 0 && maxSecondary == 0) {
            return srcPrimary;
        } else if (maxPrimary == 0) {
            double ratio = (double)maxSecondary / (double)srcSecondary;
            return (int)(ratio * srcPrimary);
        } else if (maxSecondary != 0) {
            double ratio = (double)srcSecondary / (double)srcPrimary;
            double scaled = maxPrimary * ratio;
            if (scaled > maxSecondary) {
                return (int)(maxSecondary / ratio);
            }
        }
        return maxPrimary;
    }

    private Response decodeResponse(NetworkResponse response) {
        Bitmap bitmap = null;
        final byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        // With neither bound positive, the image decodes at full size.
        if (maxHeight <= 0 && maxWidth <= 0) { // No dimension constraints
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else { // get desired height
            // If we have to resize this image, first get the natural bounds.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // compute target bounds
            final int srcWidth = decodeOptions.outWidth;
            final int srcHeight = decodeOptions.outHeight;
            int wantedWidth = computeTargetSize(maxWidth, maxHeight, srcWidth, srcHeight);
            int wantedHeight = computeTargetSize(maxHeight, maxWidth, srcHeight, srcWidth);

            decodeOptions.inJustDecodeBounds = false;

            // Decode to the nearest power of 2.
            decodeOptions.inSampleSize = computeInSampleSize(srcWidth, srcHeight, wantedWidth,
                    wantedHeight);
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // Check to see it the decoding was successful
            if (decodedBitmap != null) {
                // Rescale
                if (decodedBitmap.getWidth() > wantedWidth
                        || decodedBitmap.getHeight() > wantedHeight) {
                    bitmap = Bitmap.createScaledBitmap(decodedBitmap, wantedWidth, wantedHeight,
                            true);
                    decodedBitmap.recycle();
                } else {
                    bitmap = decodedBitmap;
                }
            }
        }

        // A failed decode becomes an error carrying the raw response. A success carries cache
        // metadata parsed from the headers.
        return bitmap == null ? Response.error(new RequestError(response))
                : Response.success(bitmap, response.headers, HttpHeaderParser.parseCacheHeaders(
                        cacheConfig, response));
    }

    @Override
    public Priority getPriority() {
        // Image requests report LOW priority to the queue.
        return Priority.LOW;
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        // Serialize all decode on a global lock to reduce concurrent heap usage
        synchronized (decodeLock) {
            try {
                return decodeResponse(response);
            } catch (OutOfMemoryError e) {
                LogUtil.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());

                return Response.error(new RequestError(e));
            }
        }
    }

    protected void deliverBitmap(Map headers, Bitmap response) {
        // With no listener, the bitmap is dropped.
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    protected void deliverResponse(Map headers, Object response) {
        deliverBitmap(headers, (Bitmap)response);
    }

    @Override
    public String getCacheKey() {
        // The cache key is the URL alone; maxWidth and maxHeight are not part of it.
        return getUrl();
    }

    @Override
    public Map getHeaders() {
        // The live header map is returned, not a copy.
        return headers;
    }

}
