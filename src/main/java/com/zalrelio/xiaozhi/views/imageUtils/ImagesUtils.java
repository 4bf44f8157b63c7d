package com.zalrelio.xiaozhi.views.imageUtils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image display through Glide.
 */
public class ImagesUtils {

    /**
     * Loads url into imageView, scaled to fill it and cropped at the centre.
     */
    public static void glideShowStringCENTER_CROP(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }
}
