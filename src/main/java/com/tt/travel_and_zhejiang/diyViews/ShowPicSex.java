package com.tt.travel_and_zhejiang.diyViews;

/** Declared only (an unused field in MyInfoActivity; the sex is chosen in an AlertDialog there). */
public class ShowPicSex {
}
