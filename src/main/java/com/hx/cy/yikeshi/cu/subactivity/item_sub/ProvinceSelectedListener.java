package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.model.region.City;
import app.model.region.Province;

import java.util.List;

/**
 * A province pick refills the city spinner with its cities and empties the area spinner.
 */
class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
    final Unit_Type activity;
    final ArrayAdapter cityAdapter;
    final ArrayAdapter areaAdapter;

    ProvinceSelectedListener(Unit_Type activity, ArrayAdapter cityAdapter, ArrayAdapter areaAdapter,
            List provinceNames) {
        this.activity = activity;
        this.cityAdapter = cityAdapter;
        this.areaAdapter = areaAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Province province = (Province) activity.provinces.get(position);
        cityAdapter.clear();
        for (Object city : province.getCities()) {
            cityAdapter.add(((City) city).getCityName());
        }
        areaAdapter.clear();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
