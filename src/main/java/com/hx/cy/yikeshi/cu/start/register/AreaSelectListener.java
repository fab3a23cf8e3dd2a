/*
 * Handles a pick in HP's area spinner: it clears the hospital and division lists, stores the area
 * name under "a" and requests level 3 for that area's id.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.view.View;
import android.widget.AdapterView;

import app.config.ApiEndpoints;

import java.util.Map;

class AreaSelectListener implements AdapterView.OnItemSelectedListener {

    final HP host;

    AreaSelectListener(HP host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        host.clearFrom(2);
        host.selection.put("a", ((Map) host.areas.get(position)).get("name"));
        // For example, area id 12 gives the request URL areaUrl + "3/12".
        host.fetchRegions(ApiEndpoints.areaUrl, 3, "/" + (String) ((Map) host.areas.get(position)).get("id"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //do nothing;
    }
}
