package com.tt.travel_and_zhejiang.model.impl;

import com.tt.travel_and_zhejiang.model.ISiteCarpoolModel;

/**
 * 城际拼车ModelCompl
 *
 */

public class SiteCarpoolModelCompl implements ISiteCarpoolModel {

}
