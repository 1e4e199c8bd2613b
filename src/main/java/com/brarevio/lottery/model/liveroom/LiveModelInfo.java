/*
 * Describes one match. Every field is private and only league has a setter, so no method here sets
 * the others. Booleans default to false and matchState to 0 until they are filled.
 */
package com.brarevio.lottery.model.liveroom;

/**
 * A match as the live room lists it. matchState: above 0 under way (displayState tells the
 * stage), 0 not started (displayTime tells when), below 0 over. mark: the user booked it.
 */
public class LiveModelInfo {
    private String matchId;
    private String league;
    private String home;
    private String guest;
    private String homeLogo;
    private String guestLogo;
    /**
     * The scores are Strings, so they may be null or non-numeric; check them before parsing.
     */
    private String homeScore;
    private String guestScore;
    private int matchState;
    private String displayState;
    private String displayTime;
    private boolean mark;
    private boolean hasHighlights;

    public String getMatchId() {
        return matchId;
    }

    public String getLeague() {
        return league;
    }

    /**
     * This is the only mutator, and it lets a caller replace the league text after the object is
     * filled.
     */
    public void setLeague(String league) {
        this.league = league;
    }

    public String getHome() {
        return home;
    }

    public String getGuest() {
        return guest;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getGuestLogo() {
        return guestLogo;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getGuestScore() {
        return guestScore;
    }

    public int getMatchState() {
        return matchState;
    }

    public String getDisplayState() {
        return displayState;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public boolean isMark() {
        return mark;
    }

    /**
     * The getter's name is built from the field hasHighlights, which gives the doubled "isHas".
     */
    public boolean isHasHighlights() {
        return hasHighlights;
    }
}
