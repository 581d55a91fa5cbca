/*
 * Stand-in for the platform's com.lanvebex.platform.model.services.IdentificationServicesProvider:
 * gives the key of a stored object.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.MatrixException;

public class IdentificationServicesProvider {

    public static OxidService getOxidService() {
        return new OxidService();
    }

    public static class OxidService {

        /** The key of the object of that physical id; an unknown id is refused. */
        public Oxid getOxidFromPid(Context context, String pid) throws CommonWebException, MatrixException {
            PlatformDatabase.StoredObject object = PlatformDatabase.find(pid);
            if (object == null || !object.physicalId.equals(pid)) {
                throw new CommonWebException("No object of physical id " + pid);
            }
            return new Oxid(pid);
        }

        public Oxid getOxidFromPidAndKind(Context context, String pid, BaseKind kind) throws CommonWebException, MatrixException {
            return getOxidFromPid(context, pid);
        }
    }
}
