// Stand-in for TakePhoto's TImage (com.jph.takephoto, not served here): where a taken photo is,
// as taken and as compressed (null when it was not compressed).
package com.jph.takephoto.b;

public class TImage {
    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    /** getOriginalPath. */
    public String a() {
        return originalPath;
    }

    /** getCompressPath. */
    public String b() {
        return compressPath;
    }
}
