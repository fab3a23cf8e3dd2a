/*
 * Image view where one finger pans and two fingers pinch-zoom the image by editing its image
 * matrix. At each touch-down the current matrix is copied into savedMatrix, and every move
 * rebuilds the transform from that copy, so the changes from successive moves don't compound. mode
 * records whether a drag, a zoom or nothing is in progress. The matrix has a visible effect only
 * when the scale type is MATRIX.
 */
package com.hx.cy.yikeshi.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClipImageView extends ImageView {

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	int mode = NONE;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;

	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClipImageView(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index, so second-finger events match POINTER_DOWN and
		// POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 单指下点
				savedMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 多指下点
				oldDist = spacing(event);
				// Fingers closer than 10px don't start a zoom, which avoids extreme ratios from a
				// tiny starting distance; mode stays DRAG.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(midPoint, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP: // 单指松开
			// Lifting any finger ends the gesture; the remaining finger won't pan until a new
			// ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:// 多指松开
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// The offset is measured from the touch-down point and applied to the saved
					// matrix, so each move sets the total displacement rather than adding to it.
					matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// Example: fingers start 100px apart and spread to 150px, giving a scale
						// of 1.5 about the midpoint captured when the second finger went down.
						float scale = newDist / oldDist;

						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
		}
		// Applied after every event, including those that leave the matrix unchanged.
		setImageMatrix(matrix);
		return true;
	}

	// 计算两指间距离
	private float spacing(MotionEvent event) {
		// Uses pointers 0 and 1 only. Example: pointers at (0,0) and (30,40) give a spacing of 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 计算中心点
	private void midPoint(PointF point, MotionEvent event) {
		// Average of the first two pointers' coordinates.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
