// Stand-in for youth Banner 1.x's ImageLoader (com.youth.banner:banner 1.4, not served here; the
// served 2.x has another API): shows one of the banner's images in the view the banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Shows image (whatever object was given to the banner) in imageView. */
    public abstract void displayImage(Context context, Object image, ImageView imageView);

    /** The view one banner page shows its image in. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
