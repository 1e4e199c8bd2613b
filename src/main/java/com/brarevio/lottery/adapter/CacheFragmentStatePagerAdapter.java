package com.brarevio.lottery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages are fragments made by createItem(int) when first shown; FragmentStatePagerAdapter keeps the live
 * ones and the saved state of those it destroyed.
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    /**
     * Creates the fragment of the page at position.
     */
    protected abstract Fragment createItem(int position);
}
