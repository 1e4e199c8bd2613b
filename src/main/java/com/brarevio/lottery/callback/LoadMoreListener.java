/*
 * A single callback that callers invoke to ask for more content.
 */
package com.brarevio.lottery.callback;

public interface LoadMoreListener {
    void onLoadMore();
}
