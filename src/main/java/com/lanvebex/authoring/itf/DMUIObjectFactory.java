package com.lanvebex.authoring.itf;

import com.lanvebex.authoring.utils.DMUResult;
import com.lanvebex.knowledge_itfs.IKweInstance;

import matrix.db.AttributeList;

/**
 * 
 * The methods declared in this module will allow us to create/delete LW CAD objects in the interface of LW CAD Objects
 * 
 *
 */
public interface DMUIObjectFactory {

	/**
	 * Creates an empty replication object of the type and the name passed as parameter
	 * This should be associated with the FIRST repInstance belonging to the kernel object under it ( only one is allowed )
	 * 
	 * @param sType
	 * @param sName
	 * @param aAttributes
	 * @return
	 */
	public DMUResult createReferenceWithBL(String sType, String sName, AttributeList aAttributes);

	/**
	 * which creates any number of empty 3DXmlInstance objects under the given repInstance parent
	 * 
	 * @param sType
	 * @param sName
	 * @param aAttributes
	 * @return
	 */
	public DMUResult createRepresentationWithBL(String sType, String sName, AttributeList aAttributes);
	
	/**
	 * We create an instance of repreference which will be used to nest the different representations
	 * 
	 * @param sType
	 * @param parent
	 * @param child
	 * @param aAttributes
	 * @return
	 */
	public DMUResult createRepInstanceWithBL(String sType, IKweInstance parent, IKweInstance child, AttributeList aAttributes );
	
	/**
	 * creates and instancefor the loop
	 * 
	 * @param sType
	 * @param parent
	 * @param child
	 * @param aAttributes
	 * @return
	 */
	public DMUResult createInstanceWithBL(String sType, IKweInstance parent, IKweInstance child, AttributeList aAttributes );

	/**
	 * @param sType
	 * @param sName 
	 * @param aAttributes
	 * @param owner
	 * @return
	 */
	public DMUResult createPortWithBL(String sType, String sName, AttributeList aAttributes, IKweInstance owner );
	
	/**
	 * creates a Structural Connection(trl) object
	 * 
	 * @param sType
	 * @param sName
	 * @param aAttributes
	 * @param owner
	 * @return
	 */
	public DMUResult createConnectionWithBL(String sType, String sName, AttributeList aAttributes, IKweInstance owner );
	
	/**
	 * @param pids - PIDs that needs to be deleted
	 * @return
	 */
	public DMUResult deleteObject(String[] pids);

	/**
	 * let PLMCORE generate a new ID for the CAD objects that we create
	 * 
	 * @param sType
	 * @return
	 */
	public DMUResult generateName( String sType);

}
