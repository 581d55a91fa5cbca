package com.lanvebex.authoring.itf;

import com.lanvebex.authoring.utils.DMUResult;

/**
 * Checkin is two calls: getCheckinTicket first, then checkinStreamInfo once the upload ends,
 * passing the same stream id and name. Each stream of an object needs its own ticket.
 */
public interface DMUIStreamCheckinManager {
    
    /**
     *  
     * This method will get the RCP checkin ticket which will be used for the checkin URL. Each Streams of an object will have a diferent checkin ticket
     * 
     * @param sStreamId - Object Id of the repInstance object to which the RCP will attach
     * @return
     *     {
     *          "ticket": "<RCP upload ticket>"
     *     }
     */
	public DMUResult getCheckinTicket(String sStreamId);
	

	/**
	 * 
	 * This method notifies about the successful completion of the checkin
	 * 
	 * @param sStreamId - Object Id of the 3DXml repInstance object to which the CGR will attach
     * @param sStreamName - This is the same name that was used in the checkin ticket creation process
	 * @param sCheckinResult - The JSON side which will tell us if the checkin was a failure or success
	 * @param sCADFileName - CAD file name, when checkin was on DOS
	 * @param sNodeId - node Id of the side
	 * @param sCheckInPath - CheckIn path of the file
	 * @return
	 */
	public DMUResult checkinStreamInfo(String sStreamId, String sStreamName, String sCheckinResult, String sCADFileName, String sNodeId, String sCheckInPath, String sIntent);
}
