package com.brarevio.lottery.callback;

public interface LayoutListener {
    void onLayout(int left, int top, int right, int bottom);
}
