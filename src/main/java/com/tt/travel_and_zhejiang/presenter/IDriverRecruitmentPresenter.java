package com.tt.travel_and_zhejiang.presenter;

/**
 * 司机招募Presenter
 *
 */

public interface IDriverRecruitmentPresenter {
}
