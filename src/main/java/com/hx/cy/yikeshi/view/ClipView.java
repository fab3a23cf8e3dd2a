/*
 * Overlay that dims everything outside a centered square crop window and outlines the window in
 * white. Each side of the square is half the screen width. getTopX and getTopY give the square's
 * top-left corner within this view, so callers can crop the matching region. The view size is
 * captured in onDraw, so those getters reflect the most recent draw and return offsets based on
 * zero before the first draw.
 */
package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.UiUtils;

public class ClipView extends View {

    /**
     * Fixed at construction from the screen width, not from this view's own width.
     */
    public final int clipWidth = UiUtils.getScreenWidth() / 2;
    public final int clipHeight = clipWidth;

    private int viewWidth;

    private int viewHeight;
    private int clipBorderWidth;
    private int clipBorderHeight;
    private int borderWidth;

    public ClipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context) {
        super(context);
    }

	public int getTopX() {
		// Example: a view 1080 wide with a 540-wide clip gives 270.
		return (viewWidth - clipWidth) / 2;
	}

	public int getTopY() {
		return (viewHeight - clipHeight) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		borderWidth = UiUtils.dpToPx(1.0F);
		// The border adds one stroke width on each side, so the dimmed area begins just outside
		// the white outline.
		clipBorderHeight = clipHeight + borderWidth * 2;
		clipBorderWidth = clipWidth + borderWidth * 2;
		Paint paint = new Paint();
		paint.setColor(0xaa000000);
		paint.setStyle(Paint.Style.FILL);
		// The four rectangles are a full-width strip at the top, strips left and right of the
		// window, and a full-width strip at the bottom; together they leave only the bordered
		// square undimmed.
		canvas.drawRect(0, 0, viewWidth, (viewHeight - clipBorderHeight) / 2, paint);
		canvas.drawRect(0, (viewHeight - clipBorderHeight) / 2, (viewWidth - clipBorderWidth) / 2, (viewHeight + clipBorderHeight) / 2, paint);
		canvas.drawRect((viewWidth + clipBorderWidth) / 2, (viewHeight - clipBorderHeight) / 2, viewWidth, (viewHeight + clipBorderHeight) / 2, paint);
		canvas.drawRect(0, (viewHeight + clipBorderHeight) / 2, viewWidth, viewHeight, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(Color.WHITE);
		canvas.drawRect((viewWidth - clipBorderWidth) / 2, (viewHeight - clipBorderHeight) / 2, (viewWidth - clipBorderWidth) / 2 + clipBorderWidth, (viewHeight - clipBorderHeight) / 2 + clipBorderHeight, paint);
	}
}
