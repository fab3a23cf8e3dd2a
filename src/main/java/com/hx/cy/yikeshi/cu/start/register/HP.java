/*
 * Lets the user choose a province, city, area, hospital and division through five chained
 * spinners, then passes the choice on. Each spinner's listener stores the picked name in
 * selection, clears the lists below it through clearFrom and calls fetchRegions for the next
 * level. Data therefore flows top-down from province at level 0 to divisions at level 4. The lists
 * are shared with the listeners and the adapters, so each clear is paired with
 * notifyDataSetChanged. On confirm, selection is handed to the application object for the next
 * screen.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.SpinnerMapAdapter;
import app.config.ApiEndpoints;

import com.yikeshi.app.R;
import com.hx.cy.yikeshi.ui.subactivity.me_activity.MyHome;
import com.app.yikeshi.tools.Entirety;

import http.HttpClient;
import http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HP extends Activity {

    /**
     * Read from the "key" extra; 1 or 2 sends confirm to MyHome, and any other value goes to
     * RgTwoActivity, including the default used when the extra is absent.
     */
    private int mode = 0;
    private TextView titleView;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner areaSpinner;
    private Spinner hospitalSpinner;
    private Spinner divisionSpinner;

    private Entirety app;

    SpinnerMapAdapter provinceAdapter;
    SpinnerMapAdapter cityAdapter;
    SpinnerMapAdapter areaAdapter;
    SpinnerMapAdapter hospitalAdapter;
    SpinnerMapAdapter divisionAdapter;

    /**
     * Backing lists for the adapters below; the listener classes read entries by spinner position
     * as Maps with "name" and "id".
     */
    List provinces = new ArrayList();
    List cities = new ArrayList();
    List areas = new ArrayList();
    List unusedList = new ArrayList();
    List hospitals = new ArrayList();
    List divisions = new ArrayList();

    /**
     * Collects the chosen names and ids under short keys such as "p", "c", "a", "h" and "hid";
     * this same map instance is handed on at confirm.
     */
    Map selection = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_type);
        mode = getIntent().getIntExtra("key", 101);
        initViews();
        // Starts the chain with level 0 and no parent id.
        fetchRegions(ApiEndpoints.areaUrl, 0, "");
    }

    private void initViews() {
        app = (Entirety) getApplication();
        titleView = (TextView) findViewById(R.id.title_title);
        provinceSpinner = (Spinner) findViewById(R.id.sp_province);
        citySpinner = (Spinner) findViewById(R.id.sp_city);
        areaSpinner = (Spinner) findViewById(R.id.sp_area);
        hospitalSpinner = (Spinner) findViewById(R.id.sp_hospital);
        divisionSpinner = (Spinner) findViewById(R.id.sp_divisions);

        titleView.setText(getString(R.string.sAdd));

        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
        citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
        areaSpinner.setOnItemSelectedListener(new AreaSelectListener(this));
        hospitalSpinner.setOnItemSelectedListener(new HospitalSelectListener(this));
        divisionSpinner.setOnItemSelectedListener(new ItemSelectListener(this));

        provinceAdapter = new SpinnerMapAdapter(this, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        cityAdapter = new SpinnerMapAdapter(this, cities);
        citySpinner.setAdapter(cityAdapter);
        areaAdapter = new SpinnerMapAdapter(this, areas);
        areaSpinner.setAdapter(areaAdapter);
        hospitalAdapter = new SpinnerMapAdapter(this, hospitals);
        hospitalSpinner.setAdapter(hospitalAdapter);
        divisionAdapter = new SpinnerMapAdapter(this, divisions);
        divisionSpinner.setAdapter(divisionAdapter);

    }

    // Clears the lists below the given level; the cases fall through on purpose
    final void clearFrom(int from) {
        // For example, clearFrom(2) empties only hospitals and divisions; provinces are never
        // cleared, and any value outside 0 to 3 clears nothing.
        switch (from) {
            case 0:
                cities.clear();
                cityAdapter.notifyDataSetChanged();
            case 1:
                areas.clear();
                areaAdapter.notifyDataSetChanged();
            case 2:
                hospitals.clear();
                hospitalAdapter.notifyDataSetChanged();
            case 3:
                divisions.clear();
                divisionAdapter.notifyDataSetChanged();
        }
    }

    final void fetchRegions(String url, int level, String parent) {
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        // The URL is url, then the level number, then parent, so level 1 with parent "/5" gives
        // areaUrl + "1/5"; the level is also handed to ListLoadCallback together with this
        // activity.
        client.post(url + level + parent, params, true, new ListLoadCallback(this, level));
    }

    public void onClick(View v) {
        if (v.getId() == R.id.unit_ok) { //完成
            // Stores the selection map on the application object before leaving; RgTwoActivity
            // reads it back in onStart.
            app.setHospitalSelection(selection);
            if (mode == 1 || mode == 2) {
                Intent intent = new Intent(HP.this, MyHome.class);
                mode = 0;
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(HP.this, RgTwoActivity.class));
                finish();

            }

        } else {

            // Any other clicked view closes the screen without storing the selection.
            finish();
        }
    }
}
