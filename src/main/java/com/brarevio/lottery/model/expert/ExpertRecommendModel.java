/*
 * Row for one recommended expert, with public data fields; it always reports item type 0.
 */
package com.brarevio.lottery.model.expert;

import com.brarevio.lottery.model.MultiItemEntity;

public class ExpertRecommendModel implements MultiItemEntity {
    public String memberid;
    public String pic;
    public String nickname;
    public String remark;
    public String gamename;
    @Override
    public int getItemType() {
        return 0;
    }
}
