/*
 * Click handler for an order row's action view; it reports change code 1 to the adapter's
 * callback, which it reads at click time.
 */
package app.adapter;

import android.view.View;

 class OrderClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    OrderClickListener(OrderListAdapter adapter) {
            this.adapter=adapter;
    }
    @Override
    public void onClick(View view) {
            adapter.callback.onChanged(1);
    }
}
