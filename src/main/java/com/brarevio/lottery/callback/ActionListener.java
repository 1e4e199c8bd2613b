/*
 * Single-method callback interface whose onAction takes no arguments and returns nothing.
 */
package com.brarevio.lottery.callback;

public interface ActionListener {
    void onAction();
}
