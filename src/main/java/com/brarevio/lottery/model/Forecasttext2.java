package com.brarevio.lottery.model;

/**
 * MasterRecordModel maps string keys to these in its forecasttext field.
 */
public class Forecasttext2 {
    public String t1;
    public String t2;
    public String t3;
}
