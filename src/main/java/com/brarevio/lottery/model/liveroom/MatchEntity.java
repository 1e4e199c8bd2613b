/*
 * Match row that reports item type 3000 and builds its two display strings from the inherited
 * match state, score and time.
 */
package com.brarevio.lottery.model.liveroom;

import com.brarevio.lottery.model.MultiItemEntity;

public class MatchEntity extends MatchInfoModel implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3000;
    }

    /**
     * A positive state shows the inherited display state. Zero shows the booking text, chosen by
     * isMark. A negative state shows the ended text.
     */
    public String getLiveText(){
        return getMatchState() > 0 ? getDisplayState() : getMatchState() == 0 ? (isMark() ? "已预约" : "预约") : "已结束";
    }

    /**
     * For any nonzero state the score puts the guest first for basketball and the home side first
     * otherwise: home 2, guest 1 gives "2 : 1" for football but "1 : 2" for basketball. Lottery
     * matches and state 0 show the display time instead.
     */
    public String getInfo() {
        String score = "";

        if (getMatchState() != 0) {
            score = isBasketBall() ? (getGuestScore() + " : " + getHomeScore()) : (getHomeScore() + " : " + getGuestScore());

            if (isLottery()) {
                score = getDisplayTime();
            }
        }else {
            score = getDisplayTime();
        }
        return score;
    }
}
