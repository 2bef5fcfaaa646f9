// Stand-in for an internal iFlytek SDK class, only as the committed bi.java needs it (nothing in the app uses either); see README, Stand-ins.
package com.iflytek.thridparty;

final class bf {

    static void access$4300(bf owner, String text, int code) {
    }
}
