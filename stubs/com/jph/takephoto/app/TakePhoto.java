// Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto, not served here): takes a photo
// with the camera or picks one from the gallery into a given file, and tells a listener the result.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    /** Told the result of a take or pick. */
    interface TakeResultListener {
        /** The photo is in result's image. */
        void takeSuccess(TResult result);

        /** The take or pick failed. */
        void takeFail(TResult result, String msg);

        /** The user gave up. */
        void takeCancel();
    }

    /** Restores a take under way from the activity's saved state. */
    void onCreate(Bundle savedInstanceState);

    /** Saves a take under way into the activity's state. */
    void onSaveInstanceState(Bundle outState);

    /** To be called from the activity's onActivityResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Takes a photo with the camera into outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks a photo from the gallery into outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Sets how the photo is to be compressed. */
    void onEnableCompress(CompressConfig config, boolean showProgress);
}
