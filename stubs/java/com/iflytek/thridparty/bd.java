// Stand-in for an internal iFlytek SDK interface, only as the committed bi.java needs it; see README, Stand-ins.
package com.iflytek.thridparty;

interface bd {

    void a(String text, int code);
}
