/*
 * Global-layout callback that copies an ImageView's laid-out width, height and half-width into its
 * ImageSizeOwner after every layout pass.
 */
package com.rennevio.sls_app.view;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

class ImageSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageSizeOwner owner;
	private final ImageView image;

    ImageSizeListener(ImageSizeOwner owner, ImageView image) {
        this.owner = owner;
		this.image = image;
    }

    @Override
    public void onGlobalLayout() {
        this.owner.imageWidth = this.image.getWidth();
        this.owner.imageHeight = this.image.getHeight();
        // Integer division, so an odd width such as 301 gives 150.
        this.owner.halfImageWidth = (this.owner.imageWidth / 2);
    }
}
