/*
 * Stand-in for the platform's com.lanvebex.sr.services.SRService: records and removes semantic
 * relations on objects of the platform database.
 */
package com.lanvebex.sr.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import java.util.List;

import matrix.db.Context;
import matrix.db.PlatformDatabase;
import matrix.util.MatrixException;

public class SRService {

    /** Records the relation on the object; every id of its paths must exist. */
    public void createSR(Context context, Oxid key, SRHolder holder, String label) throws MatrixException, CommonWebException {
        PlatformDatabase.StoredObject object = PlatformDatabase.get(key.physicalId());
        for (PathHolder path : holder.paths()) {
            for (String id : path.ids()) {
                PlatformDatabase.get(id);
            }
        }
        object.semanticRelations.put(holder, label);
    }

    /** Removes the relations of the object whose paths hold that id; none is refused. */
    public void deleteSR(Context context, String objectId, String pathId) throws MatrixException, CommonWebException {
        if (!PlatformDatabase.get(objectId).semanticRelations.keySet()
                .removeIf(sr -> sr.paths().stream().anyMatch(p -> p.ids().contains(pathId)))) {
            throw new CommonWebException("No semantic relation of " + objectId + " on " + pathId);
        }
    }

    /** Removes the relations of the object equal to those given; none matching is refused. */
    public void deleteSR(Context context, Oxid key, List<SRHolder> holders) throws MatrixException, CommonWebException {
        if (!PlatformDatabase.get(key.physicalId()).semanticRelations.keySet().removeAll(holders)) {
            throw new CommonWebException("No such semantic relation on " + key.physicalId());
        }
    }
}
