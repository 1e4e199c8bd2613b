package com.brarevio.lottery.model;

/**
 * MasterRecordModel (forecasttext) and Order2Model (forecasttext1) map string keys to these;
 * NewsBriefModel holds one.
 */
public class Forecasttext2 {
    public String t1;
    public String t2;
    public String t3;
}
