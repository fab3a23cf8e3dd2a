/*
 * A Volley string request whose form parameters come from the owning fragment's current offset and
 * limit.
 */
package app.paging;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PageRequest extends StringRequest {

    final PagedListFragment owner;

    PageRequest(PagedListFragment owner,int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    /**
     * 返回投递到服务器的数据Map
     */
    @Override
    protected Map getParams() throws AuthFailureError {
        // Read when Volley builds the body, not at construction, so later changes to owner show
        // up; offset 20 and limit 10 post offset=20 and limit=10. Volley only sends these for POST
        // or PUT.
        Map params = new HashMap();
        params.put("offset", String.valueOf(owner.offset));
        params.put("limit", String.valueOf(owner.limit));
        return params;
    }
}
