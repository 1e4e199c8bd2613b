package com.brarevio.lottery.uitl;

import android.util.Log;

import c.b_2;
import c.d_2;
import c.m;

/**
 * Sends each response to onSuccess or onError by response.c(). Exceptions thrown by either are
 * logged, not propagated.
 */
public abstract class BaseCallback<T> implements d_2<T> {
	@Override
	public void a(b_2<T> request, m<T> response) {
		try{
			if (response.c()) {
				onSuccess(response);
			} else {
				onError(response);
			}
		}catch(Exception e){
			com.google.a.a.a.a.a.a_2.a(e);
		}
	}

    @Override
    public void a(b_2<T> request, Throwable t) {
        AppHelper.handleHttpError(t);
        com.google.a.a.a.a.a.a_2.a(t);
    }

    protected void onSuccess(m<T> response){

    }

    /**
     * By default passes the string from response.e() to the log and AppHelper.showServerMessage. A
     * null response does nothing. onSuccess is empty unless overridden.
     */
    protected void onError(m<T> response){

        if (response != null && response.e() != null) {
			try {
				String errorMessage = response.e().string();
                Log.e("iws", errorMessage);
				AppHelper.showServerMessage(errorMessage);

			} catch (Exception e) {
				com.google.a.a.a.a.a.a_2.a(e);
			}
        }
    }
}
