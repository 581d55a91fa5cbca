/*
 * Stand-in for the platform's com.matrixone.apps.domain.util.FrameworkUtil.
 */
package com.matrixone.apps.domain.util;

import java.util.Arrays;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

public class FrameworkUtil {

    /** The parts of the value between the separators; none for an empty value. */
    public static StringList splitString(String value, String separator) {
        StringList parts = new StringList();
        if (!value.isEmpty()) {
            parts.addAll(Arrays.asList(value.split(Pattern.quote(separator), -1)));
        }
        return parts;
    }

    /** True for an object id (n.n.n.n), false for a physical id. */
    public static boolean isObjectIdOnly(Context context, String id) {
        return id.matches("\\d+\\.\\d+\\.\\d+\\.\\d+");
    }
}
