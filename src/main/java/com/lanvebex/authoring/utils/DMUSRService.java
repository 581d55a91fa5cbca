package com.lanvebex.authoring.utils;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.sr.services.PathHolder;
import com.lanvebex.sr.services.SRHolder;
import com.lanvebex.sr.services.SRService;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * This class creates/deletes SRs 
 * 
 *
 */
public final class DMUSRService {
    private static final XLogger _xLogger = XLoggerFactory.getXLogger(DMUSRService.class);
	
	/**
     * This method creates a SR from a single path element. 
     * 
     * @param sObjectId - source connection physical id
     * @param sPathObjectId - root of connection path
     * @param sDescription - function creating the SR
     * @param sPathString - discipline of creating the SR
     * @param context - user context
     * @param label - full name of connection path
     * @return DMUResult - error message, if not successful
     */
    public static DMUResult createSR(String sObjectId, String sPathObjectId, String sDescription, String sPathString, DMUUserContext context, String label)
    {
    	// Wraps the single id as a one-element path.
    	return createSR(sObjectId, new String[] { sPathObjectId }, sDescription, sPathString, context, label);
    }
    
    /**
     * This method creates a SR from a list of path elements. 
     * 
     * @param sObjectId - source connection physical id
     * @param aObjectIds - path defining the SR
     * @param sDescription - function creating the SR
     * @param sPathString - discipline of creating the SR
     * @param context - user context
     * @param label - full name of connection path
     * @return DMUResult - error message, if not successful
     */
    public static DMUResult createSR(String sObjectId, List<String> aObjectIds, String sDescription, String sPathString, DMUUserContext context, String label)
    {
    	return createSR(sObjectId, aObjectIds.toArray( new String[aObjectIds.size()]), sDescription, sPathString, context, label);
    }

    public static DMUResult createSR(String sObjectId, String[] aObjectIds, String sDescription, String sPathString, DMUUserContext context, String sPathLabel)
    {
	    // Starts empty, so isOK is true unless an error is appended below.
	    DMUResult result = new DMUResult();
	    try {
	        Context mqlContext = context.get();
            // sObjectId must be a physical id; it is resolved to the oxid that keys the SR.
            Oxid key = IdentificationServicesProvider.getOxidService().getOxidFromPid(mqlContext, sObjectId);
            SRHolder holder=getSRHolder(aObjectIds, sDescription, sPathString);
            SRService serv = new SRService();
            serv.createSR(mqlContext, key, holder, sPathLabel);
            // aObjectIds must hold at least one id, because this log line reads its first element.
            _xLogger.debug("SR Creation connection/port id: "+sObjectId+", path id :"+aObjectIds[0]+", is successful");
	    }
	    catch(MatrixException | CommonWebException cwe) {
	        // Only these two exception types become an "error" entry; other runtime exceptions
	        // propagate to the caller.
	        _xLogger.error("SR creation failed for connection/port id: "+sObjectId+"\n"+cwe.toString());
            result.append("error",cwe.toString());
	    }
	    return result;
	}
    
    public static DMUResult deleteSR(String sObjectId, String sPathObjectId, DMUUserContext context)
    {
        DMUResult result = new DMUResult();
        try {
            Context mqlContext = context.get();
            SRService serv = new SRService();
            // This overload passes both ids as plain strings and does not resolve an oxid.
            serv.deleteSR(mqlContext, sObjectId, sPathObjectId);
        }
        catch(MatrixException | CommonWebException cwe) {
            _xLogger.error("Error in deleting SR :"+cwe.toString());
            result.append("error",cwe.toString());
        }
        return result;
    }

    public static DMUResult deleteSR(String sObjectId, String[] aObjectIds, String sDescription, String sPathString, DMUUserContext context)
    {
        DMUResult result = new DMUResult();
        try {
            Context mqlContext = context.get();
            SRService serv = new SRService();
            Oxid key = IdentificationServicesProvider.getOxidService().getOxidFromPid(mqlContext, sObjectId);
            // The holder is built the same way as in createSR, with one path plus description and
            // path string.
            SRHolder holder=getSRHolder(aObjectIds, sDescription, sPathString);
            List<SRHolder> holders=new ArrayList<SRHolder>(1);
            holders.add(holder);
            serv.deleteSR(mqlContext, key, holders);
        }
        catch(MatrixException | CommonWebException cwe) {
            _xLogger.error("Error in deleting SR :"+cwe.toString());
            result.append("error",cwe.toString());
        }
        return result;
    }
    
    static private SRHolder getSRHolder(String[] aObjectIds, String sDescription, String sPathString) throws MatrixException {
        // Each SR built here carries exactly one path.
        PathHolder path=new PathHolder(aObjectIds);
        List<PathHolder> paths=new ArrayList<PathHolder>(1);
        paths.add(path);
        return new SRHolder(paths, sDescription, sPathString);
    }
    /**
     * private constructor for this utility class
     */
    private DMUSRService() {}
    
}
