/*
 * Handles a pick in HP's hospital spinner: it clears the division list, stores the hospital name
 * under "h" and its id under "hid", then requests level 4 for that hospital.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.view.View;
import android.widget.AdapterView;

import app.config.ApiEndpoints;

import java.util.Map;

class HospitalSelectListener implements AdapterView.OnItemSelectedListener {

    final HP host;

    HospitalSelectListener(HP host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.clearFrom(3);
        host.selection.put("h", ((Map) host.hospitals.get(position)).get("name"));
        // The id stored under "hid" is what RgTwoActivity later sends as hospital_id.
        host.selection.put("hid", ((Map) host.hospitals.get(position)).get("id"));
        host.fetchRegions(ApiEndpoints.areaUrl, 4, "/" + (String) ((Map) host.hospitals.get(position)).get("id"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //do nothing;
    }
}
