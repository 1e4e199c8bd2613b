// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto, not served here): the largest size
// in bytes and the largest side in pixels a compressed photo may have. The stand-in compresses
// nothing (com.jph.takephoto.app.b_2), so the builder keeps no setting.
package com.jph.takephoto.a;

public class a_2 {
    /** Builder. */
    public static class a_3 {
        /** setMaxSize, in bytes. */
        public a_3 a(int maxSize) {
            return this;
        }

        /** setMaxPixel, the longer side. */
        public a_3 b(int maxPixel) {
            return this;
        }

        /** create. */
        public a_2 a() {
            return new a_2();
        }
    }
}
