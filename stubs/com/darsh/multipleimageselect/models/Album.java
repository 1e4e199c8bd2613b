// Stand-in for MultipleImageSelect's Album model (com.darsh.multipleimageselect, not served
// here): a photo album's name and the path of its cover image.
package com.darsh.multipleimageselect.models;

public class Album {
    public String name;
    public String cover;
}
