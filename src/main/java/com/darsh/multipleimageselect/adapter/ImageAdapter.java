package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * {@link BaseSelectAdapter} for {@link Image}.
 */
public class ImageAdapter extends BaseSelectAdapter<Image> {

    /**
     * Initializes a new instance of {@link ImageAdapter} class.
     *
     * @param context The context used.
     * @param images  The images added.
     */
    public ImageAdapter(Context context, ArrayList<Image> images) {
        super(context, images);
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        ImageViewHolder holder; // view lookup cache stored in tag
        if (convertView == null) {
            // If convertView == null then inflate a new view and cache it as a tag.
            convertView = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            // The overlay sits over the image and is sized to match it, so the tint covers the
            // image exactly.
            holder.alphaView = convertView.findViewById(R.id.view_alpha);
            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag.
            holder = (ImageViewHolder) convertView.getTag();
        }

        // Populate widgets with relevant data.
        holder.imageView.getLayoutParams().width = size;
        holder.imageView.getLayoutParams().height = size;

        holder.alphaView.getLayoutParams().width = size;
        holder.alphaView.getLayoutParams().height = size;
        // Both alpha and foreground are set in each branch. Otherwise a recycled view would keep
        // the previous item's selection look.
        if (arrayList.get(location).isSelected) {
            // A half-opaque overlay plus the tick foreground mark a selected image. The cast
            // assumes the inflated root is a FrameLayout.
            holder.alphaView.setAlpha(0.5F);
            ((FrameLayout)convertView).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            holder.alphaView.setAlpha(0F);
            ((FrameLayout)convertView).setForeground(null);
        }

         // Unlike the album cover, no centerCrop is applied here.
         Glide.with(context)
              .load(arrayList.get(location).path)
              .placeholder(R.drawable.image_placeholder)
              .into(holder.imageView);

        return convertView;
    }

    /**
     * The view holder design pattern prevents using findViewById() repeatedly in the getView()
     * method of the adapter.
     *
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    private static class ImageViewHolder {
        public ImageView imageView;
        public View alphaView;
    }
}
