package com.brarevio.lottery.model;

/**
 * Plain data holder for an activity (active): NewsModel passes a list of these as the banner
 * row, and BlankActivity shows the start-page one.
 */
public class AdModel {

    public int id;
    public String start;
    public String end;
    public String img;
    public String url;
    public String t;
    public String style;
    public String position;
    public String color;


}
