/*
 * Carries only an item type set at construction; NewsModel appends one with type 1 after its
 * columns.
 */
package com.brarevio.lottery.model;

public class BlankModel implements MultiItemEntity {

    private int itemType = 0;

    public BlankModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
