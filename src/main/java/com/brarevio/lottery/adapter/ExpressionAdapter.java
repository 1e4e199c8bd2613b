/*
 * Gives each position an ImageView showing the drawable whose resource name is the item, reusing
 * convertView when one is passed.
 */
package com.brarevio.lottery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.brarevio.lottery.uitl.AppHelper;

import java.util.List;

/**
 * One page of the emoticon panel: each item is a drawable name (a SmileUtils field name, or
 * "delete_expression") shown as that drawable.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // New cells are full width, 40dp tall, padded by a fifth of that height; at 120px
            // tall, each side gets 24px.
            int size = AppHelper.dipToPx(getContext(), 40);
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(size / 5, size / 5, size / 5, size / 5);
        }
        // The name is looked up among this package's drawables on every call; a name that is not
        // found yields id 0.
        imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName()));
        return imageView;
    }
}
