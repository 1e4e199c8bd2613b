/*
 * Adds match-classification fields to the inherited live-room data, each with a plain getter and
 * setter. MatchEntity reads isLottery and isBasketBall to choose how its score line is built.
 * MainNewsListModel writes type from the card that holds the match.
 */
package com.brarevio.lottery.model.liveroom;

public class MatchInfoModel extends LiveModelInfo {
    private String matchType;
    private String displayIssue;
    private boolean live;
    /**
     * Starts as the empty string rather than null and is overwritten from the card type when
     * MainNewsListModel flattens its cards.
     */
    private String type = "";
    private boolean isLottery = false; //是否是竞彩
    private boolean isBasketBall = false; //是否是篮球

    public MatchInfoModel() {
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getDisplayIssue() {
        return displayIssue;
    }

    public void setDisplayIssue(String displayIssue) {
        this.displayIssue = displayIssue;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getType() {
        return type;
    }



    public void setType(String type) {
        this.type = type;
    }

    public boolean isLottery() {
        return isLottery;
    }

    public void setLottery(boolean lottery) {
        isLottery = lottery;
    }

    public boolean isBasketBall() {
        return isBasketBall;
    }

    public void setBasketBall(boolean basketBall) {
        isBasketBall = basketBall;
    }
}
