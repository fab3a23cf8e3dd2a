/*
 * Lists training courses, each a Map of string fields, showing the course title, a cover image
 * loaded through Volley, and an icon for whether the course has not started, is running or has
 * ended. getView reads starttime and stopttime as epoch seconds and hands them to getStatus, which
 * compares them with the current time; the code it returns picks the icon. parseDate is a separate
 * static helper that turns a date in the yyyy年MM月dd日 form into epoch milliseconds.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yikeshi.app.R;
import com.hx.cy.yikeshi.cu.camera.ImageUtils;
import app.image.SingletonImageCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TrainingItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each entry is a Map with the keys course, starttime, stopttime, root and thumbnail.
     */
    private List items;

    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private int[] statusIcons = {
            R.mipmap.ic_train_ing,
            R.mipmap.ic_train_end,
            R.mipmap.ic_train_n_img,
    };

    private int[] statusImages = {
            R.mipmap.ic_train_img_ing,
            R.mipmap.ic_train_img_end,
            R.mipmap.ic_train_img_ning,
    };

    public TrainingItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // All adapter instances share one Volley request queue, made once from the application
        // context, while decoded images go to the cache returned by SingletonImageCache.getInstance().
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        this.imageLoader = new ImageLoader(requestQueue, SingletonImageCache.getInstance());
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainingItemHolder holder;

        if (convertView == null) {

            holder = new TrainingItemHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_item, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.item_mage);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.item_type_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_new_tite);

            convertView.setTag(holder);

        } else {
            holder = (TrainingItemHolder) convertView.getTag();
        }

        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText((CharSequence) ((Map) items.get(position)).get("course"));

        String startTime = (String) ((Map) items.get(position)).get("starttime");
        String stopTime = (String) ((Map)items.get(position)).get("stopttime");
        Log.d("end","s:"+startTime);
        Log.d("end","t:"+stopTime);
        String status = getStatus(startTime,stopTime);
        Log.d("end","z:"+status);

        // Status "1" shows ic_train_n_img, "2" shows ic_train_ing and "3" shows ic_train_end.
        // getStatus returns only these three codes, so every bind replaces the icon a recycled row
        // held.
        if (status.equals("1")) {
            holder.typeIcon.setImageBitmap(ImageUtils.decodeRawResource(context, R.mipmap.ic_train_n_img));
        } else if (status.equals("2")) {
            holder.typeIcon.setImageBitmap(ImageUtils.decodeRawResource(context, R.mipmap.ic_train_ing));
        } else if (status.equals("3")) {
            holder.typeIcon.setImageBitmap(ImageUtils.decodeRawResource(context, R.mipmap.ic_train_end));
        }

        // A reused row drops its earlier item's request, so a late picture cannot land on it.
        if (holder.coverRequest != null) {
            holder.coverRequest.cancelRequest();
        }
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.cover, R.mipmap.ic_home_bg, R.mipmap.ic_home_bg);
        // The cover URL is root followed by thumbnail, loaded at most 320 by 280, with ic_home_bg
        // shown while loading and on error; the container is kept so it can be cancelled on the
        // next bind.
        holder.coverRequest = imageLoader.get((String) ((Map) items.get(position)).get("root") + (String) ((Map) items.get(position)).get("thumbnail"), listener, 320, 280);
        return convertView;
    }


    /**
     * Holds one row's views and its pending cover request.
     */
    private class TrainingItemHolder {
        private ImageView cover;
        private ImageLoader.ImageContainer coverRequest;
        private ImageView typeIcon;
        private TextView title;

    }

    /**
     * Parses with a SimpleDateFormat in the default locale. When parsing fails, the stack trace is
     * printed and the current time, set before the try, is returned, so an unparseable date reads
     * as now.
     */
    public static long parseDate(String date) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");

        Date d = new Date();

        try {
            d = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d.getTime();
    }

    // 返回 "1" 未开始、"2" 进行中、"3" 已结束（时间单位为秒）
    private String getStatus(String startTime,String stopTime) {

        // now is in whole seconds, so it can be compared directly with the stored start and stop
        // times.
        long now = System.currentTimeMillis()/1000;
        // Integer.valueOf limits each time to the int range and throws NumberFormatException on
        // null or non-numeric text, which ends the bind in getView.
        long start = Integer.valueOf(startTime);
        long stop = Integer.valueOf(stopTime);
        Log.d("end","d:"+new Date().getTime());
        Log.d("end","ss:"+start);
        Log.d("end","tt:"+stop);
        String result = null;

        // Example: with start 1000 and stop 2000, now 900 gives "1", now 1500 gives "2", and now
        // 2000 gives "3" because the stop second itself counts as ended.
        if(now-start<0) { result = "1"; } else if(now-start>=0&&now-stop<0) { result = "2"; } else { result = "3"; }

        return result;
    }
}
