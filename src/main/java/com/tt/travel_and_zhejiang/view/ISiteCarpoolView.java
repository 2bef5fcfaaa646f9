/*
 * Marker interface for the carpool screen; it declares no methods.
 */
package com.tt.travel_and_zhejiang.view;

public interface ISiteCarpoolView {
}
