/*
 * Static helpers for view and resource work. Each one resolves its context through getAppContext,
 * which returns Entirety.getInstance(), so no Context argument is needed. They cover dp/sp/px
 * conversion with rounding, screen size across API levels, resource lookups, toasts, pressed-state
 * and rounded backgrounds, immersive full screen, and view snapshots.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.yikeshi.tools.Entirety;

/**
 * 界面工具类
 */
public class UiUtils {
	public static int dpToPx(float dp){
		DisplayMetrics dm=getAppContext().getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest value: 3dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp*dm.density+0.5f);
	}
	public static Context getAppContext(){
		return Entirety.getInstance();
	}
	public static StateListDrawable createStateDrawable(Drawable normalDrawable,Drawable pressedDrawable){
		StateListDrawable stateDrawable=new StateListDrawable();
		// The pressed state must be added first: StateListDrawable picks the first matching state
		// set, and the empty set matches every state, so adding it earlier would hide the pressed
		// drawable.
		stateDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
		stateDrawable.addState(new int[0], normalDrawable);
		return stateDrawable;
	}
	/**
	 * 此方法 用于截取一个view的当前显示内容为一个bitmap。注意，该bitmap不重新进行view级别的绘制。
	 */
	public static ImageView captureView(View view){
		// The old cache is destroyed so that getDrawingCache builds a new one. Caching is enabled
		// before the cache is read, and the bitmap is created from it before caching is switched
		// off again.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap snapshot=Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		// The ImageView is built on the application context, not on the captured view's own
		// context.
		ImageView imageView=new ImageView(getAppContext());
		imageView.setImageBitmap(snapshot);
		return imageView;
	}
	
	public static void showToast(int resID){
		showToast(resID,Toast.LENGTH_SHORT);
	}
	public static void showToast(int resId, int duration) {
		// Any duration other than LENGTH_LONG, including an arbitrary int, is shown as
		// LENGTH_SHORT.
		if(duration==Toast.LENGTH_LONG){
			Toast.makeText(getAppContext(), getString(resId), duration).show();
		}else{
			Toast.makeText(getAppContext(), getString(resId), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 全屏（隐藏导航栏）
	 */
	public static void setFullScreen(Activity activity){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			// On devices below the guarded API level the call is skipped and the window is left as
			// is.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}
	public static void showToast(String text){
		showToast(text,Toast.LENGTH_SHORT);
	}
	public static void showToast(String text ,int duration){
		if(duration==Toast.LENGTH_LONG){
			Toast.makeText(getAppContext(), text, duration).show();
		}else{
			Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取屏幕宽度
	 */
	@SuppressLint("NewApi")
	public static int getScreenWidth() {
		WindowManager wm=(WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
		int width;
		// Display.getSize needs API 13; older devices fall back to getWidth. Both report pixels.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			Point point=new Point();
			wm.getDefaultDisplay().getSize(point);
			width=point.x;
		}else{
			width=wm.getDefaultDisplay().getWidth();
		}
		return width;
	}

	/**
	 * 像素换成dp
	 */
	public static int pxToDp(float pxValue) {
		DisplayMetrics dm=getAppContext().getResources().getDisplayMetrics();
		return (int) (pxValue/dm.density+0.5f);
	}
	/**
	 * 获取字符串数组
	 */
	public static String[] getStringArray(int resId) {
		return getResources().getStringArray(resId);
	}
	/**
	 * 获取屏幕高度
	 */
	@SuppressLint("NewApi")
	public static int getScreenHeight() {
		WindowManager wm=(WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
		int height;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			Point point=new Point();
			wm.getDefaultDisplay().getSize(point);
			height=point.y;
		}else{
			height=wm.getDefaultDisplay().getHeight();
		}
		return height;
	}
	/**
	 * 像素换成sp
	 */
	public static int pxToSp(float pxValue) {
		DisplayMetrics dm=getAppContext().getResources().getDisplayMetrics();
		// Uses scaledDensity, which includes the user's font scale, unlike pxToDp, which uses
		// density.
		return (int) (pxValue/dm.scaledDensity+0.5f);
	}
	/**
	 * 获取整型数组
	 */
	public static int[] getIntArray(int resId) {
		return getResources().getIntArray(resId);
	}

	/**
	 * sp换成像素
	 */
	public static int spToPx(float spValue) {
		DisplayMetrics dm=getAppContext().getResources().getDisplayMetrics();
		return (int) (spValue*dm.scaledDensity+0.5f);
	}
	/**
	 * 获取资源
	 */
	public static Resources getResources() {
		return getAppContext().getResources();
	}
	/**
	 * 获取字符串
	 */
	public static String getString(int resId) {
		return getResources().getString(resId);
	}
	/**
	 * 获取颜色
	 */
	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}
	/**
	 * 获取Drawable
	 */
	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}
	/**
		 * 创建圆角背景
		 * @param color  填充颜色
		 */
		public static GradientDrawable createRoundedDrawable(int color) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(color);
			// The corner radius is 5dp converted to pixels at the current density; the one-pixel
			// stroke is transparent, so only the fill shows.
			drawable.setCornerRadius(dpToPx(5));
			drawable.setStroke(1,Color.TRANSPARENT);
			return drawable;
		}

}
