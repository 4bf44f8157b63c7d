package com.zalrelio.xiaozhi.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image display through Universal-Image-Loader (set up by ImageLoaderManager).
 */
public class UilDownloaderImage {

    /**
     * Shows the image at url in view with the default options, which have no displayer, so the
     * image appears without a fade. A null or empty url shows the empty-URL placeholder.
     */
    public static void downLoaderImageNoDisplayer(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
