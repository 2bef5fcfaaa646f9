package com.tt.travel_and_zhejiang.model.impl;

import com.tt.travel_and_zhejiang.model.IDriverRecruitmentModel;

/**
 * 司机招聘界面ModelCompl
 *
 */

public class DriverRecruitmentModelCompl implements IDriverRecruitmentModel {

}
