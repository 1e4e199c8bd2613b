/*
 * Immutable event holding a tab index and a tab label string; the one-argument constructor sets
 * the label to an empty string.
 */
package com.brarevio.lottery.event;

public final class TabEvent {
    private final int index;
    private final String currTab;

    public final int getIndex() {
        return this.index;
    }

    public final String getCurrTab() {
        return this.currTab;
    }

    public TabEvent(int index) {
        this(index, "");
    }

    public TabEvent(int index, String currTab) {
        super();
        this.index = index;
        this.currTab = currTab;
    }
}
