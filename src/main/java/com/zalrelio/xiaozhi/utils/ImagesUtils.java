package com.zalrelio.xiaozhi.utils;

import android.widget.ImageView;

/**
 * Same loading as views.imageUtils.ImagesUtils, which does the work.
 */
public class ImagesUtils {

    public static void glideShowStringCENTER_CROP(ImageView imageView, String url) {
        com.zalrelio.xiaozhi.views.imageUtils.ImagesUtils.glideShowStringCENTER_CROP(imageView, url);
    }
}
