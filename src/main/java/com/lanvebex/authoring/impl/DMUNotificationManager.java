/*
 * Sends review notifications through a 3D notification service. notify handles two ids:
 * "review.init" sends one built message, and "review.mentionned.new" sorts the mentioned people by
 * their best license, sends up to three messages with different app links and folds their status
 * codes into one success check. The service URL comes from the NOTIFICATION_URL environment
 * variable or from the registry. Each send returns a numeric code parsed from the service's JSON
 * reply, and all database and property lookups go through the context held in _userContext.
 */
package com.lanvebex.authoring.impl;

import com.lanvebex.authoring.itf.DMUINotificationManager;
import com.lanvebex.authoring.utils.DMUNotificationParams;
import com.lanvebex.authoring.utils.DMUResult;
import com.lanvebex.authoring.utils.DMUUserContext;
import com.lanvebex.authoring.utils.DMUValidationNotificationBuilder;
import com.lanvebex.i3dx.client.notifications.NotificationClientUtil;
import com.lanvebex.registry.client.PlatformDTO;
import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.ServiceDTO;
import com.matrixone.apps.domain.util.FrameworkUtil;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.net.URLEncoder;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DMUNotificationManager implements DMUINotificationManager {

	private static final XLogger _xLogger = XLoggerFactory.getXLogger(DMUNotificationManager.class);	
	private String _sCheckinTicket = null;	
	private String _sActionURL = null;

	DMUUserContext      _userContext=null;	

	public DMUNotificationManager(DMUUserContext userCtx)
	{
		_userContext = userCtx;
	}


	/**
	 * Any notification id other than the two handled leaves the result empty; an exception
	 * anywhere yields "Error" with statusCode "599".
	 */
	@Override
	public DMUResult notify(DMUNotificationParams notificationParams)
	{
		DMUResult result = new DMUResult();
		try {
			String notifToSend = null;
			if (notificationParams.getNotifId().equals("review.init")) {			
				notifToSend = new DMUValidationNotificationBuilder(notificationParams, null).build();		
				Integer notifResult = send3DNotification(notifToSend);
				// Registration counts as done only when the send returns 1; send3DNotification
				// also returns 1 for a null or empty message without sending.
				if (notifResult == 1) {
					result.append("Success", "Review 3D Notification settings successfuly registered");
				} else {
					result.append("Error", "Review 3D Notification settings registration failed. RC= "+notifResult);
				}
			} else if (notificationParams.getNotifId().equals("review.mentionned.new")) {
				StringList alltargetPersons = notificationParams.getTargetPersons();	
				StringList alltargetGroups = notificationParams.getTargetGroups();
				StringList targetPersonsCSV = new StringList();
				StringList targetPersonsRED = new StringList();
				StringList targetPersonsYED = new StringList();
				StringList targetGroups = new StringList();
				
				String contextUser = _userContext.get().getUser();
				// The acting user is never notified; the others are bucketed by
				// getValidLicenseForUser, and anyone whose answer is "" matches no bucket and is
				// dropped.
				for (int i = 0; i<alltargetPersons.size(); i++) {				
					String currentPerson = alltargetPersons.get(i);
					if (!currentPerson.equals(contextUser)) {
						String bestLicenseForUser = getValidLicenseForUser(currentPerson);
						if (bestLicenseForUser.equals("CSV")) {
							targetPersonsCSV.add(currentPerson);
						} else if (bestLicenseForUser.equals("RED")) {
							targetPersonsRED.add(currentPerson);
						} else if (bestLicenseForUser.equals("YED")) {
							targetPersonsYED.add(currentPerson);
						}
					}
				}
				// Groups travel only with the CSV message below.
				if (alltargetGroups.size() > 0) {
					targetGroups = alltargetGroups;
				} 

				DMUNotificationParams notificationParamsToSend = new DMUNotificationParams(notificationParams);
				String contextPlatformId = _userContext.get().getTenant();

				// An empty tenant is replaced by "OnPremise", the same default that
				// get3DNotificationURL uses.
				if (contextPlatformId == null || contextPlatformId.isEmpty()) {
					contextPlatformId = "OnPremise";
				}

				// Builds {"protocol":"3DXContent","version":"","data":{"items":[{envId, serviceId,
				// objectId, objectType, commentId}]}} and URL-encodes it so it fits inside the
				// link fragment of every message.
				JsonObjectBuilder jsonAttributesBuilder = Json.createObjectBuilder();
				jsonAttributesBuilder.add("protocol", "3DXContent");
				jsonAttributesBuilder.add("version", "");
				JsonObjectBuilder jsonAttributesPayloadBuilder = Json.createObjectBuilder();
				JsonArrayBuilder jsonAttributesPayloadItemsBuilder = Json.createArrayBuilder();
				JsonObjectBuilder jsonAttributesPayloadItemsPerItemBuilder = Json.createObjectBuilder();
				jsonAttributesPayloadItemsPerItemBuilder.add("envId", contextPlatformId);
				jsonAttributesPayloadItemsPerItemBuilder.add("serviceId", "3DSpace");
				jsonAttributesPayloadItemsPerItemBuilder.add("objectId", notificationParams.getObjectLinkId());
				jsonAttributesPayloadItemsPerItemBuilder.add("objectType", "DMUValidationValidation");
				jsonAttributesPayloadItemsPerItemBuilder.add("commentId", notificationParams.getCommentId());
				jsonAttributesPayloadItemsBuilder.add(jsonAttributesPayloadItemsPerItemBuilder);
				jsonAttributesPayloadBuilder.add("items", jsonAttributesPayloadItemsBuilder);
				jsonAttributesBuilder.add("data", jsonAttributesPayloadBuilder);
				String x3DContentId = URLEncoder.encode(jsonAttributesBuilder.build().toString(), "UTF-8");			
				
				// get validation name
				StringList selectBusStmts = new StringList();
				selectBusStmts.add(notificationParams.getValidationContextId());
				
				StringList objectSelects = new StringList();
			    objectSelects.add("attribute[V_Name]");
			    objectSelects.add("attribute[Title]");
			    
				// Reads the validation object named by getValidationContextId; V_Name is
				// preferred, and Title is the fallback when V_Name is empty.
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect)BusinessObject.getSelectBusinessObjectData(_userContext.get(), selectBusStmts, objectSelects).firstElement();
				String title = bows.getSelectData("attribute[V_Name]");
				if(title.equals("")) {
					title = bows.getSelectData("attribute[Title]");
				}

				notificationParamsToSend.setObjectLinkTitle(title);
				
				// Each of the three sends adds 1 to the running total when its code is 0 or when
				// it has no recipients and is skipped, and otherwise adds the code itself. Success
				// requires a total of exactly 3: a CSV reply of 10 with two skipped sends gives
				// 10+1+1=12, which is reported as an error with statusCode "12".
				Integer ipersonCsvOk = 0;

				// notificationParamsToSend is reused, so each later send overwrites the persons,
				// groups and link URL set by the previous one.
				if (targetPersonsCSV.size() > 0 || targetGroups.size() > 0) {
					notificationParamsToSend.setTargetPersons(targetPersonsCSV);
					notificationParamsToSend.setTargetGroups(targetGroups);  					
					notificationParamsToSend.setLinkUrl("#app:X3DPLAW_AP/content:X3DContentId="+x3DContentId);            	
					notifToSend = new DMUValidationNotificationBuilder(notificationParamsToSend, _userContext.get()).build();
					Integer personCsvCC = send3DNotification(notifToSend);
					if (personCsvCC == 0) {
						ipersonCsvOk = ipersonCsvOk + 1;
					} else {
						ipersonCsvOk = ipersonCsvOk + personCsvCC;
					}
				} else {
					ipersonCsvOk = ipersonCsvOk + 1;
				}

				Integer ipersonRedOk = ipersonCsvOk;
				if (targetPersonsRED.size() > 0) {
					notificationParamsToSend.setTargetPersons(targetPersonsRED);
					notificationParamsToSend.setTargetGroups(new StringList());						
					notificationParamsToSend.setLinkUrl("#app:ENOR3R_AP/content:X3DContentId="+x3DContentId);
					notifToSend = new DMUValidationNotificationBuilder(notificationParamsToSend, _userContext.get()).build();
					Integer personRedCC = send3DNotification(notifToSend);
					if (personRedCC == 0) {
						ipersonRedOk = ipersonRedOk + 1;
					} else {
						ipersonRedOk = ipersonRedOk + personRedCC;
					}
				} else {
					ipersonRedOk = ipersonRedOk + 1;
				}

				Integer ipersonYedOk = ipersonRedOk;
				if (targetPersonsYED.size() > 0) {
					notificationParamsToSend.setTargetPersons(targetPersonsYED);
					notificationParamsToSend.setTargetGroups(new StringList());	
					notificationParamsToSend.setLinkUrl("#app:ENOR3V_AP/content:X3DContentId="+x3DContentId);
					notifToSend = new DMUValidationNotificationBuilder(notificationParamsToSend, _userContext.get()).build();
					Integer personYedCC = send3DNotification(notifToSend);
					if (personYedCC == 0) {
						ipersonYedOk = ipersonYedOk + 1;
					} else {
						ipersonYedOk = ipersonYedOk + personYedCC;
					}		
				} else {
					ipersonYedOk = ipersonYedOk + 1;
				}

				if (ipersonYedOk == 3) {
					result.append("Success", "Review 3D Notification successfuly sent");
					result.append("statusCode", ipersonYedOk.toString());
				} else {
					result.append("Error", "There was an error sending the notification");
					result.append("statusCode", ipersonYedOk.toString());
				}
				if (_userContext == null) {
					NotificationClientUtil.sendNotification(notifToSend);
				}
			}
		} catch (Exception e) {
			result.append("Error", "There was an error sending the notification");
			result.append("statusCode", "599");
		}
		return result;       
	}	

	/**
	 * Picks one license label for a user from MQL. It first queries the "onlineinstance.product"
	 * selection and, if that yields nothing or fails, the "product" selection, then splits the
	 * "|"-separated answer and scans it. "YED" or "InternalDS" wins over "RED", which wins over
	 * "CSV", so "CSV|RED" gives "RED"; a list with none of these gives "". Query failures are only
	 * logged.
	 */
	private String getValidLicenseForUser(String user) {
		String bestLicense = "";
		String resultLicense = "";


		try {
			resultLicense = MqlUtil.mqlCommand(_userContext.get(), "print person $1 select $2 dump $3 ", true, 
					new String[]{user, "onlineinstance.product", "|"});
			_xLogger.debug("DMUNotificationManager - Query onCloud result for "+user+" :"+resultLicense);
		} catch(Exception e) {
			_xLogger.debug("DMUNotificationManager - Query onCloud failed for "+user+" :"+e.toString());
		}

		if(resultLicense.isEmpty()) {
			try {
				resultLicense = MqlUtil.mqlCommand(_userContext.get(), "print person $1 select product dump $2 ", 
						new String[]{user, "|"});
				_xLogger.debug("DMUNotificationManager - Query onPremise result for "+user+" :"+resultLicense);
			} catch(Exception e) {
				_xLogger.debug("DMUNotificationManager - Query onPremise failed for "+user+" :"+e.toString());
			}
		}


		StringList licenseList = null;
		try { 
			licenseList = FrameworkUtil.splitString(resultLicense, "|");
		} catch(Exception e) {
			licenseList = new StringList();
		}

		boolean bCSV = false;
		boolean bRED = false;
		boolean bYED = false;

		// A null split result falls back to CSV.
		if (licenseList!=null) {
			for(int k = 0; k<licenseList.size(); k++) {
				if (licenseList.get(k).equals("CSV")) {
					bCSV = true;
				} else if (licenseList.get(k).equals("RED")) {
					bRED = true;
				} else if (licenseList.get(k).equals("YED") || licenseList.get(k).equals("InternalDS")) {
					bYED = true;
				} 
				// Scanning stops once all three labels are seen, since the outcome can no longer
				// change.
				if(bCSV && bRED && bYED) {
					break;
				}
			}
		} else {
			bCSV = true;
		}


		if (bYED) {
			bestLicense = "YED";
		}  else if (bRED) {
			bestLicense = "RED";
		} else if (bCSV) {
			bestLicense = "CSV";
		}

		return bestLicense;
	}


	/**
	 * Returns the notify endpoint. A non-empty NOTIFICATION_URL environment variable is used as
	 * the base; otherwise the registry is queried for "3dnotifications" on the tenant (or
	 * "OnPremise"), using the first non-empty value of the REGISTRY_URL, MYAPPS_URL and
	 * ODTServerMyAppsURL properties. In both cases "/api/notify" is appended. Null is returned
	 * when there is no registry client or URL, and send3DNotification maps that to code 2.
	 */
	private String get3DNotificationURL() throws Exception {
		
		// An environment variable overrides the registry lookup
		String notificationUrl = System.getenv("NOTIFICATION_URL");
        if(notificationUrl == null || "".equals(notificationUrl)) {
    		String platformId = _userContext.get().getTenant();

    		if (platformId == null || platformId.isEmpty()) {
    			platformId = "OnPremise";
    		}

    		RegistryClient registryClient = RegistryClient.getInstance();

    		if(registryClient==null)
    		{
    			return null;
    		}

    		String registryURL = PropertyUtil.getEnvironmentProperty(_userContext.get(),"REGISTRY_URL");

    		if(registryURL==null || registryURL.isEmpty()) {
    			registryURL = PropertyUtil.getEnvironmentProperty(_userContext.get(),"MYAPPS_URL");
    		}

    		if(registryURL==null || registryURL.isEmpty()) {
    			registryURL = PropertyUtil.getEnvironmentProperty(_userContext.get(),"ODTServerMyAppsURL");
    		}

    		if(registryURL==null || registryURL.isEmpty()) {
    			return null;
    		}

    		registryClient.setUrl(registryURL);

    		// Takes the URL of the first service listed for the first platform returned.
    		PlatformDTO platformDTO = (PlatformDTO) registryClient.getServicesByPlatformNoAuth(platformId, "3dnotifications").getPlatforms().get(0);
    		notificationUrl = ((ServiceDTO) platformDTO.getServices().get(0)).getUrl();
        }

		if(notificationUrl != null && !notificationUrl.isEmpty()) {
			notificationUrl = notificationUrl + "/api/notify";
		}

		return notificationUrl;
	}	

	/**
	 * Sends the message to the notify endpoint with a 10000 timeout and returns the statusCode
	 * from the reply. Fixed codes apply otherwise: 1 for a null or empty message (nothing is
	 * sent), 2 when no URL is found, 599 when anything throws, and 10 from getStatusCode when the
	 * reply can't be read.
	 */
	private Integer send3DNotification (String message) throws Exception {
		Integer ret = 1;
		if (message == null || message.isEmpty()) {
			return ret;
		}	
		try {			
			String sURL = get3DNotificationURL();

			if (sURL == null) {
				ret = 2;
				return ret;
			}
			
			String resultJSON = NotificationClientUtil.sendNotification(message, sURL, 10000);

			ret = getStatusCode(resultJSON);
			_xLogger.debug("send3DNotification result: " + ret);


		}  catch (Exception e) {
			_xLogger.error("send3DNotification failure: " + e.toString());
			return 599;
		}   

		return ret;
	}	

	/**
	 * Extracts the integer "statusCode" from the reply. A reply starting with "[" has its first
	 * and last characters removed, so the one-object array [{"statusCode":0}] parses as that
	 * object and yields 0. Null, empty, non-object or missing-key replies all return 10.
	 */
	private int getStatusCode(String resultJSON) {

		int ret = 10;

		try {
			if (resultJSON.charAt(0) == '[') {
				resultJSON = resultJSON.substring(1, resultJSON.length()-1);
			}
			JsonReader jsonReader = Json.createReader(new StringReader(resultJSON));
			JsonObject jsonObject = jsonReader.readObject();
			jsonReader.close();

			ret = jsonObject.getInt("statusCode");
		} catch (Exception e) {
			ret = 10;
		}

		return ret;

	}

}
