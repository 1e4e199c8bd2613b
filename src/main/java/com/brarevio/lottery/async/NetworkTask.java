/*
 * Runs a pre-step, a background computation and a result callback as one AsyncTask started
 * immediately. The pre-step runs before the computation, the computation runs on a worker thread,
 * and its value reaches the result callback on the main thread. The three callbacks share no state
 * beyond the result passed along.
 */
package com.brarevio.lottery.async;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public class NetworkTask {
    /**
     * Runs the three callbacks as one AsyncTask. Exceptions from the first two are logged and
     * swallowed, so a failed doInBackground() still reaches onResult, with null.
     */
    public static <T> void execute(final PreExecuteCallback<T> _preExecuteCallback, final BackgroundCallable<T> _backgroundCallable, final ResultCallback<T> _resultCallback) {

        AsyncTask asyncTask = new AsyncTask<Void, Void, T>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                try {
                    _preExecuteCallback.onPreExecute();
                }catch (Exception ex){
                    Log.e("error", ex.toString());
                }
            }

            @Override
            protected T doInBackground(Void... voids) {
                T result = null;
                try {
                    result = _backgroundCallable.doInBackground();
                }catch (Exception ex){
                    Log.e("error", ex.toString());
                }
                return result;
            }

            @Override
            protected void onPostExecute(T result) {
                // Unlike the other two steps, onResult is not wrapped in a try, so an exception
                // thrown here propagates on the main thread.
                _resultCallback.onResult(result);
            }
        };

        // From Honeycomb on, the shared thread pool lets several of these tasks run in parallel;
        // older releases use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }else{
            asyncTask.execute((Void[]) null);
        }
    }


}
