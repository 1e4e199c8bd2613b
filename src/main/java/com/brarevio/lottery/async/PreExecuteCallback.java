package com.brarevio.lottery.async;

public interface PreExecuteCallback<T> {
    /**
     * Runs on the thread that starts the task, before call().
     */
    public void onPreExecute();
}
