/*
 * Serves the province, city and area spinners of Unit_Type from one listener, telling them apart
 * by the parent's id. The last picked Province is kept so that a later city pick can look up its
 * districts by position. The adapters are filled in place, so the spinners show the new items
 * through their own adapters.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.yikeshi.app.R;

import app.model.region.City;
import app.model.region.Dist;
import app.model.region.Province;

import java.util.List;

/**
 * Also the city spinner's listener. A province pick refills the city spinner with its cities and
 * the area spinner with the first city's districts; a city pick refills the area spinner.
 */
class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final Unit_Type activity;
    final ArrayAdapter cityAdapter;
    final ArrayAdapter areaAdapter;
    Province province;

    ProvinceSelectedListener(Unit_Type activity, ArrayAdapter cityAdapter, ArrayAdapter areaAdapter,
            List provinceNames) {
        this.activity = activity;
        this.cityAdapter = cityAdapter;
        this.areaAdapter = areaAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For a province pick, position is reset to 0, so the area list below is built from that
        // province's first city.
        if (parent.getId() == R.id.sp_province) {
            province = (Province) activity.provinces.get(position);
            cityAdapter.clear();
            for (Object city : province.getCities()) {
                cityAdapter.add(((City) city).getCityName());
            }
            ((Spinner) activity.findViewById(R.id.sp_city)).setSelection(0);
            position = 0;
        }
        areaAdapter.clear();
        for (Object dist : ((City) province.getCities().get(position)).getDistricts()) {
            areaAdapter.add(((Dist) dist).getDistName());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
