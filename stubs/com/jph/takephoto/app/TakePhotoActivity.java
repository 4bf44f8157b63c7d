// Stand-in for the TakePhoto library (com.jph.takephoto), which is not served: only what the app calls.
package com.jph.takephoto.app;

import android.app.Activity;

import com.jph.takephoto.model.TResult;

/** Hands the photo that getTakePhoto() "takes" back through takeSuccess. */
public class TakePhotoActivity extends Activity {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this);
        }
        return takePhoto;
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
