// Stand-in for TimeSelector's text helper (not served); see README, Stand-ins.
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
