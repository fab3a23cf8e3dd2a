/*
 * Static helpers that share no state beyond constant tables. The tables are menu titles and icons
 * paired by index, service row titles, and the HTML head and tail wrapped around server article
 * bodies. The rest are toasts, the version name, a network check, ListView sizing and photo
 * compression. compressImage uses Entirety.getInstance(), so it works only after the Application's
 * onCreate has run.
 */
package com.app.yikeshi.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.hx.cy.yikeshi.cu.camera.ImageUtils;
import com.yikeshi.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.BitmapUtils;

/**
 * App-wide helpers: toasts, the version name, the fixed menu rows, the HTML frame of server
 * articles, photo compression and list sizing.
 */
public class AppUtils {

    /** Me-tab rows, in the order MeFragment opens them; rows 2..4 show counts. */
    public static String[] menuTitles = {"我的主页", "我的预定", "我的关注", "我的收藏", "我的发布", "设置与帮助", "关于我们"};
    /**
     * Paired by index with menuTitles, so both arrays must keep the same length and order.
     */
    public static int[] menuIcons = {R.mipmap.me_home_usr_img, R.mipmap.ic_item, R.mipmap.ic_praises,
            R.mipmap.ic_collect, R.mipmap.ic_sen, R.mipmap.ic_me, R.mipmap.ic_launcher};
    /** SetActivity rows: service, user agreement, change password, check for updates. */
    public static String[] serviceTitles = {"在线客服", "用户协议", "修改密码", "检查更新"};

    /**
     * The viewport meta fits the page to the screen width, and the style shrinks wide images to
     * fit; article bodies go between htmlHead and htmlTail.
     */
    public static String htmlHead = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>img{max-width:100%;height:auto;}</style></head><body>";
    public static String htmlTail = "</body></html>";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" rather than throwing when the package lookup fails.
            return "";
        }
    }

    /** Tells the user when there is no connection; returns whether there is one. */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            showToast(context, context.getString(R.string.checkingIntetn));
        }
        return connected;
    }

    /** Sizes a ListView inside a ScrollView to show all its rows. */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // Each row is built fresh with no convertView and measured with no constraints, so its
        // natural height is what gets summed.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, e.g. 3 rows of 100 px with a 2 px divider give 304; an
        // empty adapter gives 0. The list must already have layout params.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Writes a downscaled, upright JPEG (under 100 KB where even the lowest quality allows) of the
     * photo to a new file in the cache folder and returns its path, or null when the photo cannot be
     * read or written.
     */
    public static String compressImage(String path) {
        // Decoded against an 800 by 800 target to keep memory low; a null result means the file
        // could not be decoded.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 800, 800);
        if (bitmap == null) {
            return null;
        }
        // Turned by the rotation recorded for the file, so the JPEG comes out upright.
        bitmap = BitmapUtils.rotateBitmap(bitmap, BitmapUtils.readRotationDegrees(path));
        byte[] jpeg = ImageUtils.toJpegBytesUnder100K(bitmap);
        // Recycled after encoding, since only the bytes are kept.
        bitmap.recycle();
        // The timestamp in the name gives each call a new file.
        File file = new File(Entirety.getInstance().getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both paths, and a write failure returns null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
