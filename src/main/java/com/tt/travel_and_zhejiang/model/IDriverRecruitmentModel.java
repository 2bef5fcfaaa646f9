package com.tt.travel_and_zhejiang.model;

/**
 * 司机招募Model
 *
 */

public interface IDriverRecruitmentModel {
}
