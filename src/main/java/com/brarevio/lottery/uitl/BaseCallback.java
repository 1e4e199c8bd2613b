package com.brarevio.lottery.uitl;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends each response to onSuccess or onError by response.isSuccessful(). Exceptions thrown by either are
 * logged, not propagated.
 */
public abstract class BaseCallback<T> implements Callback<T> {
	@Override
	public void onResponse(Call<T> request, Response<T> response) {
		try{
			if (response.isSuccessful()) {
				onSuccess(response);
			} else {
				onError(response);
			}
		}catch(Exception e){
			ThrowableExtension.printStackTrace(e);
		}
	}

    @Override
    public void onFailure(Call<T> request, Throwable t) {
        AppHelper.handleHttpError(t);
        ThrowableExtension.printStackTrace(t);
    }

    protected void onSuccess(Response<T> response){

    }

    /**
     * By default passes the string from response.errorBody() to the log and AppHelper.showServerMessage. A
     * null response does nothing. onSuccess is empty unless overridden.
     */
    protected void onError(Response<T> response){

        if (response != null && response.errorBody() != null) {
			try {
				String errorMessage = response.errorBody().string();
                Log.e("iws", errorMessage);
				AppHelper.showServerMessage(errorMessage);

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
        }
    }
}
