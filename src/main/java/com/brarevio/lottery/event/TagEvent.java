/*
 * Immutable event carrying one tag string that is set at construction and never changed.
 */
package com.brarevio.lottery.event;

public final class TagEvent {
    private final String tag;

    public final String getTag() {
        return this.tag;
    }

    public TagEvent(String tag) {
        super();
        this.tag = tag;
    }
}
