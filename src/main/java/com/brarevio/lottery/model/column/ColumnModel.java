/*
 * Plain row model whose public fields are filled from data; it always reports item type 0 to
 * multi-type lists.
 */
package com.brarevio.lottery.model.column;

import com.brarevio.lottery.model.MultiItemEntity;

public class ColumnModel implements MultiItemEntity {
    public int id;
    public String name;
    public String pic;
    public String remark;

    @Override
    public int getItemType() {
        return 0;
    }
}
