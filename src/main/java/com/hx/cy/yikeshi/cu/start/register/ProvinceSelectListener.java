/*
 * Handles a pick in HP's province spinner: it stores the province name under "p", requests level 1
 * for the province's id, then clears every lower list with clearFrom(0).
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.view.View;
import android.widget.AdapterView;

import app.config.ApiEndpoints;

import java.util.Map;

class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {

    final HP host;

    ProvinceSelectListener(HP host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.selection.put("p", ((Map) host.provinces.get(position)).get("name"));
        host.fetchRegions(ApiEndpoints.areaUrl, 1, "/" + (String) ((Map) host.provinces.get(position)).get("id"));
        // Here the clear runs after fetchRegions, while the other level listeners clear first.
        host.clearFrom(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //do nothing;
    }
}
