/*
 * Static helpers that convert images between forms. They decode images from files, raw resources
 * and Base64, cut rounded or circular copies on a Canvas using SRC_IN masking, and encode bitmaps
 * to PNG, JPEG or Base64, some under size limits. The two file loaders first read only the image
 * bounds to choose an inSampleSize, then decode a second time at that scale. loadScaledBase64
 * hands its bitmap to bitmapToBase64, and loadScaledPngBytes hands its bitmap to toPngBytes. Two
 * static lists serve as caches shared by every caller, and clear() empties them.
 */
package com.hx.cy.yikeshi.cu.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import util.IoUtils;

public class ImageUtils {
	private static final float TWO = 2;
	/**
	 * Static lists shared by every caller. clear() recycles only the Bitmap entries, so anything
	 * else in either list, such as path strings, is simply dropped.
	 */
	@SuppressWarnings("rawtypes")
	public static List bitmapCache = new ArrayList();
	@SuppressWarnings("rawtypes")
	public static List pathCache = new ArrayList();
	public static boolean enabled = true;
	public static int counter = 0;

	/** Recycles the bitmaps in the list and empties it. */
	@SuppressWarnings("rawtypes")
	public static void clear(List list) {
		// A recycled Bitmap cannot be drawn again, so nothing else may still be using an entry
		// when this runs.
		for (Object item : list) {
			if (item instanceof Bitmap) {
				((Bitmap) item).recycle();
			}
		}
		list.clear();
	}

	/**
	 * 切类似ios圆角效果
	 * 
	 * @return
	 */
	public static Bitmap createRoundedBitmap(int width, int height,
			Bitmap scaleImage, float radius) {

		// setBounds below stretches the source to width×height, so a bitmap with a different
		// aspect ratio is distorted rather than cropped.
		Drawable drawable = new BitmapDrawable(scaleImage);

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		int color = Color.RED;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		RectF rectF = new RectF(0, 0, width, height);

		paint.setColor(color);
		// This opaque rounded rectangle is the mask: only its shape matters, because its red is
		// replaced wherever the image is opaque. It must be drawn before the layer is saved.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// The SRC_IN paint is used for the layer, not for drawing the image itself.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		drawable.setBounds(0, 0, width, height);
		// restore() composites the layer onto the mask with SRC_IN, so the image survives only
		// inside the rounded rectangle and the corners stay transparent.
		canvas.saveLayer(rectF, paint, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		drawable.draw(canvas);
		// restore() is what performs the masking; without it the image stays in the unmerged
		// layer.
		canvas.restore();

		return output;
	}

	/**
	 * RGB_565 takes 2 bytes per pixel instead of 4 but has no alpha channel, so transparent areas
	 * come out opaque. Returns null if the resource cannot be decoded.
	 */
	public static Bitmap decodeRawResource(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		InputStream imgStream = context.getResources().openRawResource(resId);
		Bitmap b = BitmapFactory.decodeStream(imgStream, null, options);
		IoUtils.closeAll(imgStream);

		return b;
	}

	/**
	 * 切圆形图
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap cropCircle(Bitmap bitmap) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float cx;
		float cy;
		float top;
		float bottom;
		float left;
		float right;

		// Picks a square source region whose side is min(w, h). A portrait or square image keeps
		// its top square (0,0,w,w). A landscape image is centred horizontally: 1000×600 gives left
		// 200 and right 800, for a 600×600 result. w and h are then both set to that side.
		if (w <= h) {
			cx = 0;
			cy = 0;
			left = 0;
			top = cx;
			right = w;
			bottom = w;
			h = w;
		} else {
			cx = 0;
			cy = 0;
			left = (w - h) / 2;
			top = 0;
			right = w - left;
			bottom = h;
			w = h;
		}

		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		Rect dst = new Rect((int) cx, (int) cy, w, h);
		RectF rect = new RectF(dst);

		paint.setAntiAlias(true);

		// clear canvas
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);

		// With both radii equal to half the side, the rounded rectangle is a full circle. It is
		// the mask that the SRC_IN draw below shows the bitmap through.
		canvas.drawRoundRect(rect, w / 2, h / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		// reset() clears the SRC_IN transfer mode, so the ring is drawn normally over the result.
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);

		// The 2-pixel stroke is centred on radius side/2 − 1, so its outer edge reaches exactly
		// half the side and stays inside the bitmap.
		canvas.drawCircle(w / 2, h / 2, w / 2 - 1, paint);
		return result;
	}

	/**
	 * Example: a 3000×2000 file fails at i=0 and at i=1 (1500 px), then passes at i=2 (750×500),
	 * so it is decoded with sample size 4 and returned as Base64 JPEG text.
	 */
	public static String loadScaledBase64(String filePath) throws IOException {
		BitmapFactory.Options op = new BitmapFactory.Options();
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(filePath)));
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, op);
		in.close();
		int i = 0;
		while (true) {
			// Both dimensions, shifted right by i, must be at most 800. The file is opened again
			// because the bounds pass already read and closed the first stream.
			if ((op.outWidth >> i <= 800) && (op.outHeight >> i <= 800)) {
				in = new BufferedInputStream(new FileInputStream(new File(
						filePath)));
				op.inSampleSize = (int) Math.pow(2.0D, i);
				op.inJustDecodeBounds = false;
				Bitmap bmp = BitmapFactory.decodeStream(in, null, op);
				in.close();
				// bitmapToBase64 encodes as JPEG at quality 100 and wraps the Base64 text in
				// lines.
				return bitmapToBase64(bmp);
			}
			i += 1;
		}
	}

	/**
	 * Returns null when the file is missing, in which case the exception is only printed, or when
	 * its contents cannot be decoded.
	 */
	public static Bitmap decodeFileSafe(String filePath) {
		Bitmap bitmap = null;

		try {
			FileInputStream fis = new FileInputStream(filePath);
			bitmap = BitmapFactory.decodeStream(fis);
			IoUtils.closeAll(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// options的范围是0-100，在png下无效
		return baos.toByteArray();

	}

	/**
	 * Returns the last encoding made. If quality 0 is still over the limit, the result is above
	 * 100 KB. Callers receive bytes, not a Bitmap.
	 */
	public static byte[] toJpegBytesUnder100K(Bitmap bitmap) {
		int options = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		// Each pass encodes at the current quality and then lowers it by 10. The loop ends once
		// the size is below 101*1024 bytes, because the check uses whole kilobytes, or after the
		// pass at quality 0, the lowest there is.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBitmap = new ByteArrayInputStream(
				baos.toByteArray());
		Bitmap scaleBitmap = BitmapFactory.decodeStream(isBitmap, null, null);

		return baos.toByteArray();

	}

	public static byte[] loadScaledPngBytes(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filePath, opts);
		opts.inJustDecodeBounds = false;

		float maxHeight = 800f;
		float maxWidth = 480f;

		int outputHeight = opts.outHeight;
		int outputWidth = opts.outWidth;
		int inSampleSize = 1;

		// Only the longer side is checked, against 480 for landscape width or 800 for portrait
		// height, and the ratio is truncated. 1920×1080 gives 4 (480×270); 1080×1920 gives 2
		// (540×960). A square image matches neither branch and is decoded at full size.
		if (outputWidth > outputHeight && outputWidth > maxWidth) {
			inSampleSize = (int) ((float) opts.outWidth / maxWidth);
		} else if (outputWidth < outputHeight && outputHeight > maxHeight) {
			inSampleSize = (int) ((float) opts.outHeight / maxHeight);
		}

		// inSampleSize：缩放图片的大小，该值为int，如inSampleSize=2,即宽高都为原来的二分之一，图片大小就位原来的四分之一
		opts.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

		Bitmap scaleImage = BitmapFactory.decodeFile(filePath, opts);

		return toPngBytes(scaleImage);
	}

	/**
	 * base64转为bitmap
	 * 
	 * @param base64Data
	 * @return
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		// Base64.DEFAULT decoding accepts the line breaks that bitmapToBase64 writes, so the two
		// methods round-trip. Bytes that are not a decodable image give null.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * bitmap转为base64
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			// A null bitmap skips encoding, and the method returns null.
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// JPEG has no alpha channel, so transparent pixels, such as the corners from
				// cropCircle, lose their transparency.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				// Closing a ByteArrayOutputStream has no effect, so toByteArray still works after
				// this, and the second close in finally does no harm.
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT wraps the output into lines of at most 76 characters, each ending
				// in a newline.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
