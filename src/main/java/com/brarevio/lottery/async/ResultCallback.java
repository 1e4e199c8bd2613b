package com.brarevio.lottery.async;

public interface ResultCallback<T> {
    /**
     * Runs on the main thread. result is null when doInBackground() threw.
     */
    public void onResult(T result);
}
