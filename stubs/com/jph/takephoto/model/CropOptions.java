// Stand-in for TakePhoto's CropOptions (com.jph.takephoto, not served here): the aspect a photo is
// to be cropped to, and whether TakePhoto's own cropper does it. The stand-in crops nothing
// (com.jph.takephoto.app.TakePhotoImpl), so the builder keeps no setting.
package com.jph.takephoto.model;

public class CropOptions {
    public static class Builder {
        public Builder setAspectX(int aspectX) {
            return this;
        }

        public Builder setAspectY(int aspectY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
