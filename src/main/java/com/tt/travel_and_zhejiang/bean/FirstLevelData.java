package com.tt.travel_and_zhejiang.bean;

/**
 * Element type of an unused list in MyTripActivity; no member is read.
 */
public class FirstLevelData {
}
