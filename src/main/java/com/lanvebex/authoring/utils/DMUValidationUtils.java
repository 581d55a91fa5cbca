/*
 * Static helpers for review data. Two of them build new JSON objects from existing ones without
 * changing the inputs. One creates a cross-service link on a business object through MQL and reads
 * it back, and one looks up the link URI of the contexts attached to an object. Link creation
 * throws FrameworkException on failure, while the URI lookup returns whatever URI it has found,
 * usually an empty string.
 */
package com.lanvebex.authoring.utils;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.FrameworkUtil;
import com.matrixone.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.util.Iterator;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Validation tools for DMU
 *
 */
public final class DMUValidationUtils {

    /**
     * Copies every entry and then adds fieldName; a field already present is replaced, since a
     * later add of the same name overwrites the earlier value. Example: {a:1} with ("a", 2) gives
     * {a:2}.
     */
    public static JsonObject updateJsonObject(JsonObject inputObject, String fieldName, JsonValue fieldValue) {
        JsonObjectBuilder objbuilder = Json.createObjectBuilder();

        inputObject.forEach(objbuilder::add);
        objbuilder.add(fieldName, fieldValue);

        return objbuilder.build();
    }

    /**
     * When both objects hold a key, the value from object2 wins because its entries are added
     * last.
     */
    public static JsonObject mergeJsonObjects(JsonObject object1, JsonObject object2) {
        JsonObjectBuilder objbuilder = Json.createObjectBuilder();
        object1.forEach(objbuilder::add);
        object2.forEach(objbuilder::add);

        return objbuilder.build();
    }

    public static String createCrossServiceLink(Context context, String ownerObjId, String resourceUri, String appId, String appDataValue,
            String linkTypeRep) throws FrameworkException {
        String objectIdLink = "";

        // Validate parameters and initialize default values
        if (appDataValue == null) {
            // A null appData is sent as an empty string.
            appDataValue = "";
        }

        // A blank owner id, URI or app id fails before any MQL runs. This check and the quote
        // check sit outside the try, so their messages reach the caller unchanged.
        if ((ownerObjId == null || ownerObjId.trim().isEmpty()) || (resourceUri == null || resourceUri.trim().isEmpty()) || (appId == null || appId.trim().isEmpty())) {
            throw new FrameworkException("Invalid Argument");
        }

        // Owner id and URI are used as literals of the link where clause
        if (containsQuote(ownerObjId) || containsQuote(resourceUri)) {
            throw new FrameworkException("Invalid Argument");
        }

        // Perform calculations if everything is good
        try {
            String mqlCmd = "add link $1 owner bus $2 uri '$3' service '$4' appdata '$5'";
            // The link is added with $n parameters, then found again by a where clause built by
            // concatenation, which is why quotes and backslashes were rejected above.
            MqlUtil.mqlCommand(context, mqlCmd, true, new String[] {linkTypeRep, ownerObjId, resourceUri, appId, appDataValue});

            String uriWhere = "";
            // Matches on owner.id for a plain object id and on owner.physicalid otherwise.
            if (FrameworkUtil.isObjectIdOnly(context, ownerObjId)) {
                uriWhere = "owner.id=='" + ownerObjId + "' && uri=='" + resourceUri + "'";
            } else {
                uriWhere = "owner.physicalid=='" + ownerObjId + "' && uri=='" + resourceUri + "'";
            }

            mqlCmd = "query link type $1 where \"$2\"";
            // Returns the raw MQL query output for the links of that type that match the owner and
            // URI.
            objectIdLink = MqlUtil.mqlCommand(context, mqlCmd, true, new String[] {linkTypeRep, uriWhere});

        } catch (Exception e) {
            // Any failure, including a FrameworkException from MQL, is rewrapped with only its
            // message.
            throw new FrameworkException(e.getMessage());
        }

        return objectIdLink;
    }

    public static String getDMUContextURI(Context context, String parentId, String serviceId) throws FrameworkException{

        String URI="";
        // Any failure in the outer lookup, such as an empty result where firstElement finds
        // nothing, returns the URI found so far, which is normally empty.
        try {
            // get 3D Context Id
            String docRepId = null; // To get the connected 3DContext Id
            StringList selectStmtList = new StringList();
            selectStmtList.add("from[VPLMrel/PLMConnection/V_Owner].to.physicalid");
            selectStmtList.add("physicalid");
            BusinessObjectWithSelectList objectPhysicalIdlist = BusinessObject
                    .getSelectBusinessObjectData(context, new String[] { parentId }, selectStmtList);
            BusinessObjectWithSelect bosPhyId = (BusinessObjectWithSelect) objectPhysicalIdlist.firstElement();
            StringList connected3DContextObj = bosPhyId.getSelectDataList("from[VPLMrel/PLMConnection/V_Owner].to.physicalid");
            if (connected3DContextObj != null) {
                if (!connected3DContextObj.isEmpty()) {
                    selectStmtList = new StringList();
                    selectStmtList.add("links.link.uri");
                    BusinessObjectWithSelectList bosDocRepList;

                    // The URI of the last connected context that has one is kept
                    for (Iterator<String> iter = connected3DContextObj.iterator(); iter.hasNext();) {
                        docRepId = iter.next();
                        try {
                            // Each owned context is read on its own; an error for one context is
                            // skipped and the loop goes on.
                            bosDocRepList = BusinessObject.getSelectBusinessObjectData(context, new String[]{docRepId}, selectStmtList);
                            if(!bosDocRepList.isEmpty()) {
                                BusinessObjectWithSelect bosDocRep = (BusinessObjectWithSelect) bosDocRepList.firstElement();
                                StringList connectedDocRepObj = bosDocRep.getSelectDataList("links.link.uri");
                                if(!connectedDocRepObj.isEmpty()) {
                                    // Only the first URI of a context is kept, and a later context
                                    // with a URI overwrites it.
                                    URI=connectedDocRepObj.get(0);
                                }
                            }
                          }
                        catch (Exception e) {
                            continue;
                        }
                    }
                }
            }
        }catch(Exception e) {
            return URI;
        }
        return URI;
    }

    private static boolean containsQuote(String value) {
        // True for a single quote, double quote or backslash anywhere in the value.
        return value.indexOf('\'') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\\') >= 0;
    }

    /**
     * No instances; every member is static.
     */
    private DMUValidationUtils() {}

}
