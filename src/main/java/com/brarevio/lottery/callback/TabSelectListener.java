/*
 * Single-method callback that receives the selected tab index as an int.
 */
package com.brarevio.lottery.callback;

public interface TabSelectListener {
    void onTabSelected(int page);
}
