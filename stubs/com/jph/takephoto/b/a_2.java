// Stand-in for TakePhoto's CropOptions (com.jph.takephoto, not served here): the aspect a photo is
// to be cropped to, and whether TakePhoto's own cropper does it. The stand-in crops nothing
// (com.jph.takephoto.app.b_2), so the builder keeps no setting.
package com.jph.takephoto.b;

public class a_2 {
    /** Builder. */
    public static class a_3 {
        /** setAspectX. */
        public a_3 a(int aspectX) {
            return this;
        }

        /** setAspectY. */
        public a_3 b(int aspectY) {
            return this;
        }

        /** setWithOwnCrop. */
        public a_3 a(boolean withOwnCrop) {
            return this;
        }

        /** create. */
        public a_2 a() {
            return new a_2();
        }
    }
}
