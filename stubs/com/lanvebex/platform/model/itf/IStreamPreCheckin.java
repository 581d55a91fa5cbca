/*
 * Stand-in for the platform's com.lanvebex.platform.model.itf.IStreamPreCheckin: the store of a
 * type and check-in tickets on it.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import matrix.db.Context;
import matrix.db.TicketWrapper;

public interface IStreamPreCheckin {

    String getStore(Context context, String type) throws CommonWebException;

    TicketWrapper getCheckInTicket(Context context, String store, int chunks) throws CommonWebException;
}
