package com.brarevio.lottery.async;

public interface PreExecuteCallback<T> {
    /**
     * Runs on the thread that starts the task, before doInBackground().
     */
    public void onPreExecute();
}
