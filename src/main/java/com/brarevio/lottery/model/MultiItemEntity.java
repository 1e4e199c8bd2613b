package com.brarevio.lottery.model;

/**
 * A list row that tells the adapter which view type draws it.
 */
public interface MultiItemEntity {
    int getItemType();
}
