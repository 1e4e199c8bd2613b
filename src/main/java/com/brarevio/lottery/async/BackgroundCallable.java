/*
 * Work that NetworkTask runs on a worker thread, returning its result.
 */
package com.brarevio.lottery.async;

public interface BackgroundCallable<T> {
    public T doInBackground();
}
