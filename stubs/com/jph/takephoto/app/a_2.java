// Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto, not served here): takes a photo
// with the camera or picks one from the gallery into a given file, and tells a listener the result.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public interface a_2 {
    /** Told the result of a take or pick (TakeResultListener). */
    interface a_3 {
        /** The photo is in result's image (takeSuccess). */
        void a(com.jph.takephoto.b.j result);

        /** The take or pick failed (takeFail). */
        void a(com.jph.takephoto.b.j result, String msg);

        /** The user gave up (takeCancel). */
        void e();
    }

    /** Restores a take under way from the activity's saved state (onCreate). */
    void a(Bundle savedInstanceState);

    /** Saves a take under way into the activity's state (onSaveInstanceState). */
    void b(Bundle outState);

    /** To be called from the activity's onActivityResult. */
    void a(int requestCode, int resultCode, Intent data);

    /** Takes a photo with the camera into outPutUri (onPickFromCaptureWithCrop). */
    void b(Uri outPutUri, com.jph.takephoto.b.a_2 options);

    /** Picks a photo from the gallery into outPutUri (onPickFromGalleryWithCrop). */
    void a(Uri outPutUri, com.jph.takephoto.b.a_2 options);

    /** Sets how the photo is to be compressed (onEnableCompress). */
    void a(com.jph.takephoto.a.a_2 config, boolean showProgress);
}
