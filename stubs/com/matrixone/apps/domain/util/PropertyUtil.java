/*
 * Stand-in for the platform's com.matrixone.apps.domain.util.PropertyUtil: the platform's settings
 * are Java system properties, else environment variables.
 */
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class PropertyUtil {

    public static String getEnvironmentProperty(Context context, String name) {
        String value = System.getProperty(name);
        return value != null ? value : System.getenv(name);
    }
}
