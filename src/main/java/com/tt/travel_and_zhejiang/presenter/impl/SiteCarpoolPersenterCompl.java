/*
 * Pairs a site-carpool view with a SiteCarpoolModelCompl instance that it creates itself.
 * ISiteCarpoolPersenter declares no methods, so the class only keeps both references.
 */
package com.tt.travel_and_zhejiang.presenter.impl;

import com.tt.travel_and_zhejiang.model.ISiteCarpoolModel;
import com.tt.travel_and_zhejiang.model.impl.SiteCarpoolModelCompl;
import com.tt.travel_and_zhejiang.presenter.ISiteCarpoolPersenter;
import com.tt.travel_and_zhejiang.view.ISiteCarpoolView;

/**
 * 城际拼车PreseterCompl
 *
 */

public class SiteCarpoolPersenterCompl implements ISiteCarpoolPersenter {

    private ISiteCarpoolView iSiteCarpoolView;
    private ISiteCarpoolModel iSiteCarpoolModel;

    public SiteCarpoolPersenterCompl(ISiteCarpoolView iSiteCarpoolView) {
        this.iSiteCarpoolView = iSiteCarpoolView;
        // Each presenter builds its own model, and no instance is shared.
        iSiteCarpoolModel = new SiteCarpoolModelCompl();
    }
}
