/*
 * Base for fragment pagers whose page count comes from a list passed in at construction, which
 * subclasses can read.
 */
package com.brarevio.lottery.adapter;

import android.support.v4.app.FragmentManager;

import java.util.List;

public abstract class CacheFragmentStatePagerAdapterImpl<T> extends CacheFragmentStatePagerAdapter {

    protected List<T> items;

    public CacheFragmentStatePagerAdapterImpl(FragmentManager fm, List<T> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return items == null ? 0 : items.size();
    }
}
