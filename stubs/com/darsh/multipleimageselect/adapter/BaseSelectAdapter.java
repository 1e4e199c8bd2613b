// Stand-in for MultipleImageSelect's base grid adapter (com.darsh.multipleimageselect, not served
// here): holds the items AlbumAdapter and ImageAdapter show, and the side of their square cells.
package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseSelectAdapter<T> extends BaseAdapter {
    protected ArrayList<T> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    /** Side of a cell, in pixels. */
    protected int size;

    public BaseSelectAdapter(Context context, ArrayList<T> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
