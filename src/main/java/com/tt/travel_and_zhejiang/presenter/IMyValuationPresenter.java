/*
 * Presenter contract with one argument-free call that starts the valuation fetch.
 */
package com.tt.travel_and_zhejiang.presenter;

/**
 * 我的估值Presenter
 *
 */

public interface IMyValuationPresenter {
    void getMyValuation();
}
