package com.tt.travel_and_zhejiang.presenter;

/**
 * 城际拼车Presenter
 *
 */

public interface ISiteCarpoolPersenter {
}
