/*
 * Stand-in for the platform's com.lanvebex.platform.model.services.StreamManagementProvider: the
 * store of each type, and check-in tickets whose action URL is on the file service (setting DOS_URL).
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamPreCheckin;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.UUID;

import matrix.db.Context;
import matrix.db.TicketWrapper;

public class StreamManagementProvider {

    public static IStreamPreCheckin getPrecheckinServices() {
        return new IStreamPreCheckin() {
            @Override
            public String getStore(Context context, String type) throws CommonWebException {
                if (type == null || type.isEmpty()) {
                    throw new CommonWebException("No store for an empty type");
                }
                return type + "_store";
            }

            @Override
            public TicketWrapper getCheckInTicket(Context context, String store, int chunks) throws CommonWebException {
                String fileService = PropertyUtil.getEnvironmentProperty(context, "DOS_URL");
                if (fileService == null || fileService.isEmpty()) {
                    throw new CommonWebException("The file service URL (DOS_URL) is not set");
                }
                return new TicketWrapper(String.join(":", store, context.getUser(), String.valueOf(chunks), UUID.randomUUID().toString()),
                        fileService + "/webservices/checkin/" + store);
            }
        };
    }
}
