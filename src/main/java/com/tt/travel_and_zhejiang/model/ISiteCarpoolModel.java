package com.tt.travel_and_zhejiang.model;

/**
 * 城际拼车Model
 *
 */

public interface ISiteCarpoolModel {
}
