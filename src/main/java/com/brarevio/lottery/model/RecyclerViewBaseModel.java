package com.brarevio.lottery.model;

/**
 * Wraps any row payload (a model, a list, a String, an Integer) with the view type that draws it.
 */
public class RecyclerViewBaseModel<T> implements MultiItemEntity {
    private T data;
    private int itemType;

    public RecyclerViewBaseModel(T data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
