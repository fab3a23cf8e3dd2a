/*
 * Shows the signed-in user's header and a menu whose rows open fixed screens. Each onResume sends
 * the info request with the stored "hid" and "token". MeInfoCallback copies the result into stats
 * and then calls fillHeader, which needs the views found in onCreateView.
 */
package app.paging;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.cy.yikeshi.ui.subactivity.me_activity.AboutMeActivity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.CollectActivity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.ConcernActivity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.MeOrderActivity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.MyHome;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.MySenActivity;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.SetActivity;
import com.hx.cy.yikeshi.view.CircleImageView;
import com.yikeshi.app.R;

import app.adapter.MenuAdapter2;
import app.config.ApiEndpoints;
import app.loader.ImageLoadHelper;
import app.prefs.PreferenceStore;
import http.HttpClient;
import http.RequestParams;
import imageloader.CacheConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Me tab: the user's header and counts from infoUrl above the menu of the personal screens.
 */
public class MeFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Row i of AppUtils.menuTitles opens screens[i].
     */
    private static final Class[] screens = {MyHome.class, MeOrderActivity.class,
            ConcernActivity.class, CollectActivity.class, MySenActivity.class,
            SetActivity.class, AboutMeActivity.class};
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView hospitalText;
    private TextView technicalText;
    MenuAdapter2 adapter;
    /**
     * Shared by reference with MenuAdapter2; stays empty until the first successful info response
     * arrives.
     */
    Map stats = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        avatarView = (CircleImageView) view.findViewById(R.id.me_head);
        nameText = (TextView) view.findViewById(R.id.me_name);
        hospitalText = (TextView) view.findViewById(R.id.me_hospital);
        technicalText = (TextView) view.findViewById(R.id.me_technical);
        ListView listView = (ListView) view.findViewById(R.id.me_listview);
        adapter = new MenuAdapter2(getActivity(), stats);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Reloads on every return, so counts and avatar follow changes made in the opened screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Credentials are read from the stored preferences each time, so a login made in another
        // screen takes effect on the next resume.
        PreferenceStore prefs = new PreferenceStore(getActivity());
        RequestParams params = new RequestParams();
        params.put("id", prefs.getString("hid"));
        params.put("token", prefs.getString("token"));
        new HttpClient.Builder().setMethod(1).shouldCache(false)
                .url(ApiEndpoints.infoUrl).params(params)
                .callback(new MeInfoCallback(this)).send();
    }

    final void fillHeader() {
        // Values are cast to CharSequence, so each of these keys must hold text or be absent; an
        // absent key leaves the TextView empty.
        nameText.setText((CharSequence) stats.get("name"));
        hospitalText.setText((CharSequence) stats.get("hospital"));
        technicalText.setText((CharSequence) stats.get("technical"));
        String img = (String) stats.get("img");
        // A value of three characters or fewer counts as no picture, and the bundled default is
        // shown.
        if (img != null && img.length() > 3) {
            // A zero time-to-live shows an avatar just changed in MyHome.
            CacheConfig options = new CacheConfig();
            options.ttlMillis = 0;
            // The URL is the response's root followed by img, e.g. root "R/" and img "a.jpg" give
            // "R/a.jpg".
            new ImageLoadHelper.ImageRequestBuilder().into(avatarView).options(options)
                    .url((String) stats.get("root") + img).load();
        } else {
            avatarView.setImageResource(R.mipmap.me_home_usr_img);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes screens directly, so the menu must keep the same rows in the same
        // order as this array; a position past its end throws.
        startActivity(new Intent(getActivity(), screens[position]));
    }
}
