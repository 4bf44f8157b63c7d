package com.zalrelio.xiaozhi.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.application.MyApplication;

/**
 * Sets up Universal-Image-Loader once for the whole app.
 */
public class ImageLoaderManager {

    /**
     * Called from MyApplication.onCreate, after the application instance is set. The default
     * options cache in memory and on disk and show ic_default_color for an empty URL or a failed
     * load; they use no fade or other displayer.
     */
    public static void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_color)
                .showImageOnFail(R.drawable.ic_default_color)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyApplication.getInstance())
                .defaultDisplayImageOptions(options)
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
