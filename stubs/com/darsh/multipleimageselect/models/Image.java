// Stand-in for MultipleImageSelect's Image model (com.darsh.multipleimageselect, not served
// here): an image's path and whether the user has picked it.
package com.darsh.multipleimageselect.models;

public class Image {
    public String path;
    public boolean isSelected;
}
