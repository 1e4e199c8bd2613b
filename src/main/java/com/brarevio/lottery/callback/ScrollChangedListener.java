/*
 * A callback that receives the new scroll offsets first, then the previous ones.
 */
package com.brarevio.lottery.callback;

public interface ScrollChangedListener {
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
