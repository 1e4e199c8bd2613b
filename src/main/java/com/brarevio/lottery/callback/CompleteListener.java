package com.brarevio.lottery.callback;

public interface CompleteListener {
    void onComplete();
}
