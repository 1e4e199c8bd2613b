package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;

/**
 * {@link BaseSelectAdapter} for {@link Album}.
 */
public class AlbumAdapter extends BaseSelectAdapter<Album> {

    /**
     * Initializes a new instance of {@link AlbumAdapter} class.
     *
     * @param context The context used.
     * @param albums  The albums added.
     */
    public AlbumAdapter(Context context, ArrayList<Album> albums) {
        super(context, albums);
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int location, View convertView, ViewGroup parent) {
        AlbumViewHolder holder; // view lookup cache stored in tag
        // The tag set on inflate is what the recycle branch casts back. A view inflated without it
        // would fail that cast.
        if (convertView == null) {
            // If convertView == null then inflate a new view and cache it as a tag.
            convertView = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
            holder = new AlbumViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view_album_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_view_album_name);
            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag.
            holder = (AlbumViewHolder) convertView.getTag();
        }

        // Populate widgets with relevant data.
        holder.imageView.getLayoutParams().width = size;
        // Height matches the width above, giving a square of side size. Both are set on every bind
        // because a recycled view keeps its old params.
        holder.imageView.getLayoutParams().height = size;
        // location must be a valid index. An out-of-range value makes ArrayList.get throw.
        holder.nameView.setText(arrayList.get(location).name);
         // Shows the placeholder until the cover loads, then centre-crops it to fill the square.
         // Loading into a recycled view replaces that view's earlier request.
         Glide.with(context)
              .load(arrayList.get(location).cover)
              .placeholder(R.drawable.image_placeholder)
              .centerCrop()
              .into(holder.imageView);
        return convertView;
    }

    /**
     * The view holder design pattern prevents using findViewById() repeatedly in the getView()
     * method of the adapter.
     *
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    private static class AlbumViewHolder {
        /**
         * Filled once when the view is inflated and reused on every later bind.
         */
        public ImageView imageView;
        public TextView nameView;
    }
}
