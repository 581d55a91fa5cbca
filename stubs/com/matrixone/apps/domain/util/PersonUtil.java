/*
 * Stand-in for the platform's com.matrixone.apps.domain.util.PersonUtil: reads persons of the
 * platform database.
 */
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.MatrixException;

public class PersonUtil {

    /** The person's full name; an unknown person is refused. */
    public static String getFullName(Context context, String login) throws FrameworkException {
        try {
            return PlatformDatabase.person(login).fullName();
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage());
        }
    }
}
