/*
 * Handles a two-step stream check-in. getCheckinTicket resolves the store for a type, requests a
 * one-chunk check-in ticket, and returns its export string and action URL. checkinStreamInfo then
 * records uploaded content against the object identified by iFeatureID under the given receipt,
 * including an MD5 of the content. Both methods report failures as an "error" entry in the
 * returned DMUResult.
 */
package com.lanvebex.authoring.impl;

import com.lanvebex.authoring.itf.DMUIStreamCheckinManager;
import com.lanvebex.authoring.services.DMUAuthoringServices;
import com.lanvebex.authoring.utils.DMUResult;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.IStreamPreCheckin;
import com.lanvebex.platform.model.services.StreamCommonCheckinProvider;
import com.lanvebex.platform.model.services.StreamManagementProvider;

import jakarta.xml.bind.annotation.adapters.HexBinaryAdapter;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import matrix.db.TicketWrapper;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Manage checkin ticket (both upload and checkin)
 */
public class DMUStreamCheckinManager implements DMUIStreamCheckinManager{

  private static final XLogger _xLogger = XLoggerFactory.getXLogger(DMUStreamCheckinManager.class);

  /**
   * This is overwritten by each getCheckinTicket call together with the action URL.
   * checkinStreamInfo does not read it.
   */
  private String _sCheckinTicket=null;

  private String _sActionURL=null;

  /**
   * This is the source of the context passed to every stream service call.
   */
  DMUUserContext _userContext=null;

  /**
   * Constructor.
   * @param userContext : is the user context to use.
   */
  public DMUStreamCheckinManager(DMUUserContext userContext) {
    this._userContext=userContext;

  }

  @Override
  public DMUResult getCheckinTicket(String iTypeName) {
    DMUResult vRes=new DMUResult();

    try {
      // A chunk count of 1 requests a ticket for a single chunk.
      int vChunkNumber = 1;

      IStreamPreCheckin vStreamFeatureServices = StreamManagementProvider.getPrecheckinServices();

      // The store is chosen per type name, and the ticket is then requested for that store.
      String streamName = vStreamFeatureServices.getStore(_userContext.get(), iTypeName);
      _xLogger.debug("PreCheckIn in : " + streamName);

      TicketWrapper vTicketWrapper = vStreamFeatureServices.getCheckInTicket(_userContext.get(), streamName, vChunkNumber);
      _sCheckinTicket = vTicketWrapper.getExportString();
      _sActionURL = vTicketWrapper.getActionURL();

      _xLogger.debug("PreCheckIn successful in : " + streamName);
      
      vRes.append("checkinTicket", _sCheckinTicket);
      vRes.append("actionURL", _sActionURL);

    } catch (CommonWebException e) {
      _xLogger.error("PreCheckIn failure in : " + e.toString());
      vRes.append("error", e.toString());
    }

    return vRes;
  }

  @Override
  public DMUResult checkinStreamInfo(String iFeatureID, String iReceiptID, String iFileContent, String iReName, String iRevision, String iPayload, String iReFormat) {
	  
    DMUResult vRes=new DMUResult();
    
    try {

      // Digest
      byte [] digest=MessageDigest.getInstance("MD5").digest(iFileContent.getBytes());
      // The MD5 digest is 16 bytes, and HexBinaryAdapter renders it as 32 uppercase hex
      // characters. getBytes uses the platform default charset, so the digest depends on it.
      String md5 = new HexBinaryAdapter().marshal(digest);

      // The business object is resolved from iFeatureID with the same user context; revision,
      // name, format and payload are passed through unchanged.
      IStreamCheckinInformations vCheckinInfos = 
              StreamCommonCheckinProvider
              .getStreamCheckinInfosBuilder()
              .buildNonCATIADocumentAuthoringStreamCheckinInfo
                  (DMUAuthoringServices.getNavBusObject(iFeatureID, _userContext),
                         iRevision, 
                         iReName, 
                         iReFormat,
                         iPayload, 
                         md5);

      List<IStreamCheckinInformations> vInputList=new ArrayList<IStreamCheckinInformations>();
      vInputList.add(vCheckinInfos);
      // The check-in service takes a list, so the single info is wrapped in one.
      StreamCommonCheckinProvider.getStreamCommonCheckin().checkin(_userContext.get(),vInputList,iReceiptID);
      
      vRes.append("sReceipt", iReceiptID);
      vRes.append("sCheckinInfo", vCheckinInfos.toString());

      _xLogger.debug("Finalize CheckIn successful with receipt : " + iReceiptID);

    } catch (Exception e) {
          _xLogger.debug("Error in finalize checkin :" + e.getMessage());
          vRes.append("error", e.getMessage());
        }
    
    return vRes;
  }

}
