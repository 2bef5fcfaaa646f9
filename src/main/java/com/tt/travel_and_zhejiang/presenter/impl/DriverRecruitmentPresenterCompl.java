/*
 * Links a driver-recruitment view to a DriverRecruitmentModelCompl that it creates itself. Its
 * interface declares no methods, so the class only stores these two references.
 */
package com.tt.travel_and_zhejiang.presenter.impl;

import com.tt.travel_and_zhejiang.model.IDriverRecruitmentModel;
import com.tt.travel_and_zhejiang.model.impl.DriverRecruitmentModelCompl;
import com.tt.travel_and_zhejiang.presenter.IDriverRecruitmentPresenter;
import com.tt.travel_and_zhejiang.view.IDriverRecruitmentView;

/**
 * 司机招募PresenterCompl
 *
 */

public class DriverRecruitmentPresenterCompl implements IDriverRecruitmentPresenter {

    private IDriverRecruitmentView driverRecruitmentView;
    private IDriverRecruitmentModel driverRecruitmentModel;

    public DriverRecruitmentPresenterCompl(IDriverRecruitmentView driverRecruitmentView) {
        this.driverRecruitmentView = driverRecruitmentView;
        // The model is built inside the constructor, so callers cannot supply their own.
        driverRecruitmentModel = new DriverRecruitmentModelCompl();
    }
}
