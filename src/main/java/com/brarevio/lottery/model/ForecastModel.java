/*
 * Holds one forecast entry as public fields, and NewsBriefModel keeps a list of them. The team,
 * league and play-code strings default to empty rather than null.
 */
package com.brarevio.lottery.model;

public class ForecastModel {
    public int scheduleid;
    public String gamename;
    public float concede;
    public String sp;
    public String number;
    public String result;
    public String issue;
    public String winningnumber;
    public int numbercount;
    public int numberwincount;
    public String award;
    public String hometeam = "";
    public String guestteam = "";
    public String leaguename = "";
    public boolean iswin;
    public String playcode="";

}
