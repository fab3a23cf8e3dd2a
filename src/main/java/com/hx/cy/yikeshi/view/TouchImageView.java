/*
 * Draws the image through a matrix that update rebuilds from three numbers: zoom over the
 * fit-inside scale, and the image point at the view centre. Touch handling changes only those
 * numbers, by pinch through zoomBy or by drag in the move branch, and then calls update. update
 * clamps the centre so the image covers the view or sits centred, then writes the clamped centre
 * back. New images and size changes take the same path, so the numbers always match what is drawn.
 */
package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView the user can zoom with two fingers (up to 3x the fitted size) and pan with one. The
 * state is the zoom and the point of the image (as fractions of its size) shown at the view's
 * centre, so another view can copy it (setZoom).
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 3f;

    /** Told after every zoom or pan the user makes. */
    public interface ZoomListener {
        void onZoomChanged();
    }

    /**
     * The null check in update covers calls made from the ImageView constructor before init runs,
     * for example when the layout sets a source.
     */
    private Matrix matrix;
    private ZoomListener listener;
    private float zoom = 1f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    /**
     * Drawn image size in view pixels after zoom. A value of 0 means nothing can be laid out yet,
     * and touch handling then leaves the state alone.
     */
    private float imageWidth;
    private float imageHeight;
    private float lastX;
    private float lastY;
    private float lastSpacing;

    public TouchImageView(Context context) {
        super(context);
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnTouchImageViewListener(ZoomListener listener) {
        this.listener = listener;
    }

    /** Shows the same zoom and the same part of the image as the other view. */
    public void setZoom(TouchImageView other) {
        zoom = other.zoom;
        centerX = other.centerX;
        centerY = other.centerY;
        update();
    }

    /** Whether the image can still move to show more of it on that side (negative = left). */
    public boolean canScrollInDirection(int direction) {
        // left is the image's left edge in view pixels. With a 400 px view, a 1000 px image and
        // centerX 0.5 it is 200 - 500 = -300, so both sides report true. At left = 0 only the
        // right side does (0 + 1000 > 401); the 1 px margins absorb rounding.
        float left = getWidth() / 2f - centerX * imageWidth;
        if (imageWidth <= getWidth()) {
            return false;
        }
        return direction < 0 ? left < -1 : left + imageWidth > getWidth() + 1;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset();
    }

    private void reset() {
        zoom = 1f;
        centerX = 0.5f;
        centerY = 0.5f;
        update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
            lastSpacing = spacing(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (imageWidth > 0 && event.getPointerCount() > 1) {
                float spacing = spacing(event);
                float midX = (event.getX(0) + event.getX(1)) / 2;
                float midY = (event.getY(0) + event.getY(1)) / 2;
                // No zoom is applied when the previous spacing was 10 px or less, where a tiny
                // move would give a huge factor; the spacing is still recorded.
                if (lastSpacing > 10f) {
                    zoomBy(spacing / lastSpacing, midX, midY);
                }
                lastSpacing = spacing;
            } else if (imageWidth > 0) {
                // A drag moves the image with the finger, so the centre point moves the other way:
                // a 50 px drag right over a 1000 px image lowers centerX by 0.05.
                centerX -= (event.getX() - lastX) / imageWidth;
                centerY -= (event.getY() - lastY) / imageHeight;
                update();
                if (listener != null) {
                    listener.onZoomChanged();
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // The remaining finger becomes the drag origin, so lifting one finger of a pinch does
            // not make the image jump. The early return stops the lifted pointer's coordinates
            // from overwriting it.
            int stay = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(stay);
            lastY = event.getY(stay);
            return true;
        default:
            break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Zooms by the factor, keeping the image point under (focusX, focusY) in place. */
    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float ratio = newZoom / zoom;
        float dx = focusX - getWidth() / 2f;
        float dy = focusY - getHeight() / 2f;
        // The focused point must keep its place on screen. With a focus 100 px right of centre, a
        // 1000 px image and ratio 2, that point is 0.1 of the image right of centre. After zooming
        // it must be 100 px away, which is 0.05 of the 2000 px image, so centerX grows by 0.05.
        centerX += dx / imageWidth - dx / (imageWidth * ratio);
        centerY += dy / imageHeight - dy / (imageHeight * ratio);
        zoom = newZoom;
        update();
        if (listener != null) {
            listener.onZoomChanged();
        }
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Fits the image to the view, applies zoom and centre, and keeps the image over the view. */
    private void update() {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || w == 0 || h == 0) {
            imageWidth = 0;
            return;
        }
        // Fit scale is the smaller of the two ratios: a 2000x1000 image in a 400x400 view gets
        // 0.2, so it is 400x200 at zoom 1.
        float scale = Math.min((float) w / drawable.getIntrinsicWidth(),
                (float) h / drawable.getIntrinsicHeight()) * zoom;
        imageWidth = drawable.getIntrinsicWidth() * scale;
        imageHeight = drawable.getIntrinsicHeight() * scale;
        float left = place(w, imageWidth, centerX);
        float top = place(h, imageHeight, centerY);
        centerX = (w / 2f - left) / imageWidth;
        centerY = (h / 2f - top) / imageHeight;
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
    }

    /** Image offset on one axis: centred when smaller than the view, else no gap at either edge. */
    private static float place(int view, float image, float center) {
        if (image <= view) {
            return (view - image) / 2f;
        }
        // The offset is kept between view - image (right edge flush) and 0 (left edge flush). For
        // view 400, image 1000 and centre 0.9, the wanted 200 - 900 = -700 becomes -600.
        return Math.max(view - image, Math.min(0f, view / 2f - center * image));
    }
}
