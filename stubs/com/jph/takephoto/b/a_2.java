// Stand-in for TakePhoto's CropOptions (com.jph.takephoto, not served here): the aspect a photo is
// to be cropped to, and whether TakePhoto's own cropper does it.
package com.jph.takephoto.b;

public class a_2 {
    private final int aspectX;
    private final int aspectY;
    private final boolean withOwnCrop;

    private a_2(int aspectX, int aspectY, boolean withOwnCrop) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.withOwnCrop = withOwnCrop;
    }

    /** Builder. */
    public static class a_3 {
        private int aspectX;
        private int aspectY;
        private boolean withOwnCrop;

        /** setAspectX. */
        public a_3 a(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        /** setAspectY. */
        public a_3 b(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        /** setWithOwnCrop. */
        public a_3 a(boolean withOwnCrop) {
            this.withOwnCrop = withOwnCrop;
            return this;
        }

        /** create. */
        public a_2 a() {
            return new a_2(aspectX, aspectY, withOwnCrop);
        }
    }
}
