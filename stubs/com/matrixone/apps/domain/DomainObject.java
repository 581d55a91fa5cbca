/*
 * Stand-in for the platform's com.matrixone.apps.domain.DomainObject: removes stored objects.
 */
package com.matrixone.apps.domain;

import com.matrixone.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.MatrixException;

public class DomainObject {

    /** Removes the objects; an unknown id is refused. */
    public static void deleteObjects(Context context, String[] ids) throws FrameworkException {
        try {
            PlatformDatabase.delete(ids);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage());
        }
    }
}
