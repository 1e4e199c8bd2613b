// Stand-in for TakePhoto's CompressConfig (com.jph.takephoto, not served here): the largest size
// in bytes and the largest side in pixels a compressed photo may have.
package com.jph.takephoto.a;

public class a_2 {
    private final int maxSize;
    private final int maxPixel;

    private a_2(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    /** Builder. */
    public static class a_3 {
        private int maxSize;
        private int maxPixel;

        /** setMaxSize, in bytes. */
        public a_3 a(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** setMaxPixel, the longer side. */
        public a_3 b(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        /** create. */
        public a_2 a() {
            return new a_2(maxSize, maxPixel);
        }
    }
}
