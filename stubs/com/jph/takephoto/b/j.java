// Stand-in for TakePhoto's TResult (com.jph.takephoto, not served here): the photo a take gave.
package com.jph.takephoto.b;

public class j {
    private final TImage image;

    public j(TImage image) {
        this.image = image;
    }

    /** getImage. */
    public TImage b() {
        return image;
    }
}
