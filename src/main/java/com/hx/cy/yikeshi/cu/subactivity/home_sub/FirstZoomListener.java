/*
 * Keeps two zoomable images in step: when notified of a zoom change, bottomImage takes on
 * topImage's zoom; SecondZoomListener copies the other way.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import com.hx.cy.yikeshi.view.TouchImageView;

class FirstZoomListener implements TouchImageView.ZoomListener {
    final MirroringExampleActivity activity;

    FirstZoomListener(MirroringExampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged() {
        activity.bottomImage.setZoom(activity.topImage);
    }
}
