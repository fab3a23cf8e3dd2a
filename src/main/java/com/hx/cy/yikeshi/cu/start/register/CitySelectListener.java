/*
 * Handles a pick in HP's city spinner: it clears the area list and every list below it, stores the
 * city name under "c" and requests level 2 for the city's id.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.view.View;
import android.widget.AdapterView;

import app.config.ApiEndpoints;

import java.util.Map;

class CitySelectListener implements AdapterView.OnItemSelectedListener {

    final HP host;

    CitySelectListener(HP host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Level 1 clears areas, hospitals and divisions but keeps cities, so the spinner just used
        // keeps its own list.
        host.clearFrom(1);
        host.selection.put("c", ((Map) host.cities.get(position)).get("name"));
        host.fetchRegions(ApiEndpoints.areaUrl, 2, "/" + (String) ((Map) host.cities.get(position)).get("id"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //do nothing;
    }
}
