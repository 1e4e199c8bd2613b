/*
 * Single-method callback interface whose onDismiss takes no arguments and returns nothing.
 */
package com.brarevio.lottery.callback;

public interface DismissListener {
    void onDismiss();
}
