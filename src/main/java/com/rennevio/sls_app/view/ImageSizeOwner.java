/*
 * Plain mutable fields with package access and no logic.
 */
package com.rennevio.sls_app.view;

/** The measured size of an image, as ImageSizeListener writes it after each layout. */
class ImageSizeOwner {
    int imageWidth;
    int imageHeight;
    int halfImageWidth;
}
