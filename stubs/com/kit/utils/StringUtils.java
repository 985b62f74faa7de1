// Stand-in for the outside com.kit.utils helper library: a small replacement with the one string
// check the app uses. Not final: the app's own StringUtils extends it.
package com.kit.utils;

public class StringUtils {
    /** True for null, "" and the text "null". */
    public static boolean isEmptyOrNullOrNullStr(String str) {
        return str == null || str.isEmpty() || "null".equals(str);
    }
}
