/*
 * Single-method callback interface whose onRefresh takes no arguments and returns nothing.
 */
package com.brarevio.lottery.callback;

public interface RefreshListener {
    void onRefresh();
}
