/*
 * Spinner listener that copies the chosen division's "name" and "id" into host.selection under the
 * keys "d" and "did"; a cleared selection leaves the map unchanged.
 */
package com.hx.cy.yikeshi.cu.start.register;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ItemSelectListener
  implements AdapterView.OnItemSelectedListener
{
  ItemSelectListener(HP host)
  {
    this.host = host;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // position indexes host.divisions directly, so the spinner rows must follow that list's order.
    host.selection.put("d", ((Map) this.host.divisions.get(position)).get("name"));
    host.selection.put("did", ((Map) this.host.divisions.get(position)).get("id"));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }

  final HP host;
}
