/*
 * Stand-in for the platform's com.lanvebex.platform.model.services.NavigationServicesProvider.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.MatrixException;

public class NavigationServicesProvider {

    public static NavBusProvider getNavBusProvider() {
        return new NavBusProvider();
    }

    public static class NavBusProvider {

        /** The object of that key; a key of no stored object is refused. */
        public INavBusObject createNavBusObject(Context context, Oxid oxid) throws CommonWebException, MatrixException {
            PlatformDatabase.get(oxid.physicalId());
            return new NavBusObject(oxid);
        }
    }

    private record NavBusObject(Oxid oxid) implements INavBusObject {
        @Override
        public Oxid getOxid() {
            return oxid;
        }
    }
}
