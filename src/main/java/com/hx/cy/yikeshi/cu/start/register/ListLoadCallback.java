/*
 * Response callback that parses a name list, appends it to one of HP's lists and notifies that
 * list's adapter so the bound view redraws.
 */
package com.hx.cy.yikeshi.cu.start.register;

import http.ResponseCallback;
import app.json.ResponseParser2;
import util.LogUtil;

import java.util.List;

class ListLoadCallback extends ResponseCallback
{
  ListLoadCallback(HP host, int listIndex)
  {
    this.host = host;
    this.listIndex = listIndex;
  }

  @Override
  public void onSuccess(String content)
  {
    super.onSuccess(content);
    LogUtil.print(content);
    List list = ResponseParser2.parseNameList(content);
    // An empty parse result changes nothing. addAll appends, so a host reloading a list must clear
    // it first or the old entries stay.
    if (list.size() > 0)
    {
      // listIndex picks which of the host's lists receives the loaded entries
      switch (listIndex)
      {
      case 0:
    	  host.provinces.addAll(list);
    	  host.provinceAdapter.notifyDataSetChanged();
    	  break;
      case 1:
    	  host.cities.addAll(list);
    	  host.cityAdapter.notifyDataSetChanged();
    	  break;
      case 2:
    	  host.areas.addAll(list);
    	  host.areaAdapter.notifyDataSetChanged();
    	  break;
      case 3:
    	  host.hospitals.addAll(list);
    	  host.hospitalAdapter.notifyDataSetChanged();
    	  break;
      case 4:
    	  host.divisions.addAll(list);
    	  host.divisionAdapter.notifyDataSetChanged();
    	  break;
      // Any listIndex outside 0 to 4 discards the parsed entries.
      default:
        break;
      }
    }
  }

  final HP host;
  final int listIndex;
}
