/*
 * Single-method callback that reports an outcome as a boolean success flag.
 */
package com.brarevio.lottery.callback;

public interface ResultListener {
    void onResult(boolean success);
}
