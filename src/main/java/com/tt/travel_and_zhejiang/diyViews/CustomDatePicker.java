package com.tt.travel_and_zhejiang.diyViews;

/** Declared only (two unused fields in MyInfoActivity; the birthday is picked with TimeSelector there). */
public class CustomDatePicker {
}
