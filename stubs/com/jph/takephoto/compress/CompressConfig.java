// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto, not served here): the largest size
// in bytes and the largest side in pixels a compressed photo may have. The stand-in compresses
// nothing (com.jph.takephoto.app.TakePhotoImpl), so the builder keeps no setting.
package com.jph.takephoto.compress;

public class CompressConfig {
    public static class Builder {
        /** In bytes. */
        public Builder setMaxSize(int maxSize) {
            return this;
        }

        /** The longer side. */
        public Builder setMaxPixel(int maxPixel) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
