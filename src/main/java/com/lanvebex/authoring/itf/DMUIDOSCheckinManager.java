package com.lanvebex.authoring.itf;

import com.lanvebex.authoring.utils.DMUResult;

import jakarta.servlet.http.HttpSession;

/**
 * 
 * This interface defines the methods to interact with the empty DOS object in a Checkin DOS operation
 * 
 *
 */
public interface DMUIDOSCheckinManager {
    /**
     * 
     * This method will gets us the DOS upload/checkin ticket which will be used as one of the POST params
     * during checkin, along with the file name and the file content stream
     * 
     * @param sObjectId - The ObjectId of the 3DXml repInstance object to which the CGR will attach to
     * @param sName - In case of VCAD, this will be the Stream name. In case of RCP, this will be the file name
     * @param sFormat - The format of the Empty object 
     * @return
     */
    public DMUResult getDosUploadTicket(String sObjectId, String sName, String sFormat);
    
    /**
     * 
     * This method will get the DOS download ticket which will be used for the download Url
     * 
     * @param sObjectId - The ObjectId of the 3DXml repInstance object to whose associated CGR streams will be downloaded
     * @param sName - In case of VCAD, this will be the Stream name. In case of RCP, this will be the file name
     * @param sFormat - The format of the Empty object 
     * @return
     */
    public DMUResult getDosDownloadUrl(String sObjectId, String sName, String sFormat);
    
    /**
     * 
     * We make a commit call to DOS to confirm that the checkin is completed
     * 
     * @param sObjectId - The ObjectId of the 3DXml repInstance object to whose associated CGR streams will be downloaded
     * @param sName - In case of VCAD, this will be the Stream name. In case of RCP, this will be the file name
     * @param session - The session object which will be used by the server for transaction management
     * @return
     */
    public DMUResult getDosCommit(String sObjectId, String sName, HttpSession session);

    /**
     * 
     * This methods is used to delete the file with the given ID/ticket params
     * 
     * @param sObjectId - The ObjectId of the 3DXml repInstance object to whose associated CGR streams will be downloaded
     * @param sType - The type name, will be 3DXmlInstance
     * @param sName - In case of VCAD, this will be the Stream name. In case of RCP, this will be the file name
     * @param session - The session object which will be used by the server for transaction management
     * @return
     */
    public DMUResult deleteFile(String sObjectId,String sType, String sName, HttpSession session);


}
