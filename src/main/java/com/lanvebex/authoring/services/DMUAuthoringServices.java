package com.lanvebex.authoring.services;

import com.lanvebex.authoring.impl.DMUDOSCheckinManager;
import com.lanvebex.authoring.impl.DMUNotificationManager;
import com.lanvebex.authoring.impl.DMUObjectFactory;
import com.lanvebex.authoring.impl.DMUStreamCheckinManager;
import com.lanvebex.authoring.itf.DMUIDOSCheckinManager;
import com.lanvebex.authoring.itf.DMUINotificationManager;
import com.lanvebex.authoring.itf.DMUIObjectFactory;
import com.lanvebex.authoring.itf.DMUIStreamCheckinManager;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * The services will provide us the interfaces for creating LWCAD objects and interact with the checkin manager
 * 
 *
 */
public class DMUAuthoringServices {
	private static final XLogger _xLogger= XLoggerFactory.getXLogger(DMUAuthoringServices.class);

	
	/**
	 * This method creates the interface for LW CAD Xml objects
	 * @return
	 */
	static public DMUIObjectFactory getObjectFactory(DMUUserContext context) {
	    // This factory gets the raw Context, while the managers below get the wrapper. After
	    // DMUUserContext.stop() has committed, get() returns null, so create factories before
	    // stopping.
	    return new DMUObjectFactory(context.get());
    }
	
	/**
	 * The interface for DOS checkin operations for LW CAD
	 * @param context 
	 * @return
	 */
	static public DMUIDOSCheckinManager getDOSCheckinManager (DMUUserContext context) {
	    // A new manager is built on each call; nothing is cached or shared between callers.
	    return new DMUDOSCheckinManager(context);
	}
	
	/**
	 * The interface for RCP checkin operations for LW CAD
	 * @param context 
	 * @return
	 */
	static public DMUIStreamCheckinManager  getCheckinManager (DMUUserContext context) {
	    return new DMUStreamCheckinManager(context);
	}

    /**
     * This method simply returns the KWE wrapper object for the given object.
     * 
     * @param  sId
     * @param  context
     * 
     * @return IKweInstance
     */
    static public IKweInstance  getLWCKweKernelObjectWrapper(final String sId, DMUUserContext context) {
        // Stays null on any failure, including an unknown id, so callers must null-check the
        // result.
        IKweInstance kernelLevelObj=null;
        try {
            Context mqlContext = context.get();
            StringList slSelectables = new StringList();
            // physicalid and type are selected so the wrapper can be typed without a second query.
            slSelectables.add("physicalid");
            slSelectables.add("type");

			final QueryParams params = QueryParams.getParams().setIds(StringList.create(sId)).setSelectStatements(slSelectables);
			
			// try-with-resources closes the query iterator even when wrapping throws.
			try (QueryIterator objItr = params.exec(mqlContext)) {
				final BusinessObjectWithSelectList boList = objItr.stream().collect(Collectors.toCollection(BusinessObjectWithSelectList::new));
				// Only the first row is wrapped. An empty result makes get(0) throw, which the
				// catch below turns into a null return.
				kernelLevelObj= I3DXSpecializationFactory.wrapFromBusinessObject(mqlContext,(BusinessObjectWithSelect)boList.get(0));
			}
        }
        catch (Exception ex) {
            // Failures are logged only at debug level and never rethrown.
            _xLogger.debug("Error in getting kernel object wrapper : "+ex.toString());
        }
        return kernelLevelObj;
    } 
    
    /**
     * This method simply returns the Nav BusObject for the given MQL Id.
     * 
     * @param  sMQLId
     * @param  context
     * 
     * @return INavBusObject
     */
    static public INavBusObject  getNavBusObject(String sMQLId, DMUUserContext context) {
        INavBusObject rINavBusObject = null;
        try {
            Context mqlContext = context.get();
            // The MQL id is read as a physical id and resolved to an oxid of kind businessobject
            // before the nav object is built.
            rINavBusObject = NavigationServicesProvider.getNavBusProvider().createNavBusObject (mqlContext, IdentificationServicesProvider.getOxidService().getOxidFromPidAndKind(mqlContext, sMQLId, BaseKind.businessobject));
        }
        catch (CommonWebException | MatrixException cwe) {
            // Only these two exception types are caught; any other runtime exception reaches the
            // caller. On these two, the method returns null.
            _xLogger.debug("Error in getting nav bus object : "+cwe.toString());
        }
        return rINavBusObject;
    } 
    
    /**
     * The interface for notification manager.
     * @param context
     * @return DMUNotificationManager
     */
    static public DMUINotificationManager getDMUNotificationManager (DMUUserContext context) {
	    return new DMUNotificationManager(context);
	}
	
}
