/*
 * Keeps two zoomable images in step the other way round: when notified of a zoom change, topImage
 * takes on bottomImage's zoom.
 */
package com.hx.cy.yikeshi.cu.subactivity.home_sub;

import com.hx.cy.yikeshi.view.TouchImageView;

class SecondZoomListener implements TouchImageView.ZoomListener {
    final MirroringExampleActivity activity;

    SecondZoomListener(MirroringExampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoomChanged() {
        activity.topImage.setZoom(activity.bottomImage);
    }
}
