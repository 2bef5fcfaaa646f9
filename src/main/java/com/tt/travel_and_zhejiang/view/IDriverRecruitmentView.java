/*
 * Marker interface for the driver recruitment screen; it declares no methods.
 */
package com.tt.travel_and_zhejiang.view;

public interface IDriverRecruitmentView {
}
