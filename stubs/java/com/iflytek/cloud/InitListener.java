// Stand-in for iFlytek's init listener (a cloud service); see README, Stand-ins.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
