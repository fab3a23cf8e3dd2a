/*
 * Tracks check-box changes for one grid position, raising or lowering the adapter's checkedCount
 * and reporting the position through onSelected or onDeselected.
 */
package app.adapter;

import android.widget.CompoundButton;

class CheckableGridCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CheckableGridAdapter adapter;
    final int position;

    CheckableGridCheckListener(CheckableGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 最多允许选中两项
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            // With two or more already counted, the new check is not counted and the box is set
            // back to unchecked.
            if (adapter.checkedCount < 2) {
                adapter.callback.onSelected(position);
                adapter.checkedCount++;
            } else {
                buttonView.setChecked(false);
            }
        } else {
            adapter.callback.onDeselected(position);
            adapter.checkedCount--;
        }
    }
}
