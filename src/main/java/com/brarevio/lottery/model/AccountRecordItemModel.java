/*
 * Holds one account record row in public fields; getItemType always returns the fixed item type 0.
 */
package com.brarevio.lottery.model;

public class AccountRecordItemModel implements MultiItemEntity {

    public String id;
    public float money;
    public String t;
    public String status = "";
    public String reason = "";
    public String type;
    public float moneyleft;

    @Override
    public int getItemType() {
        return 0;
    }

}
