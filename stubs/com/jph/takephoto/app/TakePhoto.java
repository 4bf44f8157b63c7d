// Stand-in for the TakePhoto library (com.jph.takephoto), which is not served: only what the app calls.
package com.jph.takephoto.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * There is no camera or gallery: every pick yields one solid-colour PNG written into the app's
 * cache dir (the crop size if one is given, else 200 x 200), reported to takeSuccess after the
 * caller's onCreate has returned; a write failure goes to takeFail.
 */
public class TakePhoto {
    private final TakePhotoActivity activity;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    /** The picture is already small, so compression changes nothing. */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    public void onPickFromCapture(Uri outPutUri) {
        deliver(200, 200);
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        deliver(options.getOutputX(), options.getOutputY());
    }

    public void onPickMultiple(int limit) {
        deliver(200, 200);
    }

    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        deliver(options.getOutputX(), options.getOutputY());
    }

    private void deliver(final int width, final int height) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<TImage> images = new ArrayList<>();
                File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(70, 130, 180));
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    activity.takeFail(new TResult(images), e.getMessage());
                    return;
                }
                images.add(new TImage(file.getPath()));
                activity.takeSuccess(new TResult(images));
            }
        });
    }
}
