/*
 * Single-method callback that receives the selected page index as an int.
 */
package com.brarevio.lottery.callback;

public interface PageSelectListener {
    void onPageSelected(int page);
}
