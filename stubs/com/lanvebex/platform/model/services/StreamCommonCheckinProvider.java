/*
 * Stand-in for the platform's com.lanvebex.platform.model.services.StreamCommonCheckinProvider:
 * records checked-in streams on their objects in the platform database.
 */
package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

import matrix.db.Context;
import matrix.db.PlatformDatabase;

public class StreamCommonCheckinProvider {

    public static CheckinInfosBuilder getStreamCheckinInfosBuilder() {
        return new CheckinInfosBuilder();
    }

    public static CommonCheckin getStreamCommonCheckin() {
        return new CommonCheckin();
    }

    public static class CheckinInfosBuilder {
        public IStreamCheckinInformations buildNonCATIADocumentAuthoringStreamCheckinInfo(INavBusObject object, String revision, String name,
                String format, String payload, String md5) {
            return new StreamCheckinInformations(object, revision, name, format, payload, md5);
        }
    }

    public static class CommonCheckin {

        /** Records the streams on their objects; a missing object or an empty receipt is refused. */
        public void checkin(Context context, List<IStreamCheckinInformations> streams, String receipt) throws CommonWebException {
            if (receipt == null || receipt.isEmpty()) {
                throw new CommonWebException("Check-in without a receipt");
            }
            for (IStreamCheckinInformations stream : streams) {
                INavBusObject object = ((StreamCheckinInformations) stream).object();
                PlatformDatabase.StoredObject stored = object == null ? null : PlatformDatabase.find(object.getOxid().physicalId());
                if (stored == null) {
                    throw new CommonWebException("Check-in on a missing object");
                }
                stored.streams.put(receipt, stream);
            }
        }
    }

    private record StreamCheckinInformations(INavBusObject object, String revision, String name, String format, String payload, String md5)
            implements IStreamCheckinInformations {
    }
}
