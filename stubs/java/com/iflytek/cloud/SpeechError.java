// Stand-in for iFlytek's speech error (a cloud service): the stand-in never fails, so none is made; see README, Stand-ins.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
