/*
 * Same single-string callback shape as LoginListener, as a separate type.
 */
package com.tt.travel_and_zhejiang.inter;

public interface SettingListener {
    void onSetting(String msg);
}
