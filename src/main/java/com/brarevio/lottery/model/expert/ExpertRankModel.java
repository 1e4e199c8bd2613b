/*
 * Row for one ranked expert, with public data fields; it always reports item type 100, which tells
 * it apart from the type-0 recommendation rows placed in the same list.
 */
package com.brarevio.lottery.model.expert;

import com.brarevio.lottery.model.MultiItemEntity;

public class ExpertRankModel implements MultiItemEntity {
    public String nickname;
    public String pic;
    public String text1;
    public String text2;
    public String id;
    public int recommendcount;
    public int followstatus;

    @Override
    public int getItemType() {
        return 100;
    }
}
