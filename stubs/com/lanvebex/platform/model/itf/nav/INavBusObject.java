/*
 * Stand-in for the platform's com.lanvebex.platform.model.itf.nav.INavBusObject: a stored object
 * to navigate from.
 */
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.platform.model.Oxid;

public interface INavBusObject {
    Oxid getOxid();
}
