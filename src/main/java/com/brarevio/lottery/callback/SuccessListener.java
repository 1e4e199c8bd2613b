/*
 * Callback with a no-argument onSuccess, which LoginHelper.sendVerifyCode calls once the server
 * answers ok with 1.
 */
package com.brarevio.lottery.callback;

public interface SuccessListener {
    void onSuccess();
}
