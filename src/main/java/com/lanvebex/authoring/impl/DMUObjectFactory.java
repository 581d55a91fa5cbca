/*
 * Creates PLM objects (references, representations, instances, rep instances, ports, connections
 * and extensions), fills in their attributes, commits each one with doCreate and reports the
 * outcome as key/value entries in a DMUResult such as "pId", "name", "owner" and "error". Each
 * WithBL method builds its template through the knowledge factory, passing the shared context and
 * LWC factory. The plain create methods build it directly from the LWC factory. The reference and
 * representation WithBL variants switch to the direct path when the caller supplies both a name
 * and an external ID. Every public method catches its checked exceptions and turns them into an
 * "error" entry instead of throwing. Private helpers find attribute values by substring match on
 * the template's attribute list.
 */
package com.lanvebex.authoring.impl;

import com.lanvebex.authoring.itf.DMUIObjectFactory;
import com.lanvebex.authoring.utils.DMUResult;
import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.PLMKweException;
import com.matrixone.apps.domain.DomainObject;

import java.io.IOException;
import java.util.Iterator;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Factory of PLM objects
 */
public class DMUObjectFactory implements DMUIObjectFactory {

  private static final XLogger _xLogger=XLoggerFactory.getXLogger(DMUObjectFactory.class);

  /**
   * Obtained once in the constructor and used by every WithBL method and by generateName.
   */
  private IPLMKweFactoryWithBLs _kweFactory=null;

  private LWCTemplateFactory _lwcFactory=null;

  /**
   * Every object is created under this context, and the "owner" entries report its user.
   */
  private Context _context=null;

  /**
   * Constructor of the PLaM factory
   */
  public DMUObjectFactory(Context iContext) {
    // All three fields are assigned only here; no method reassigns them.
    _kweFactory=KweInterfacesServices.getPLMKweFactoryWithBLs();
    _lwcFactory=new LWCTemplateFactory();
    _context=iContext;
  }

  @Override
  public DMUResult createReferenceWithBL(String iReferenceType, String iPolicy, AttributeList iAttrList) {

    DMUResult vResult=new DMUResult();

    try {

     // Both start empty, so an attribute that is missing and one with an empty value lead to the
     // same branch below.
     String vName = "", vPLMExternalID = "";
     Attribute att=null;
     // stop as soon as both name and external id are known
     for(Iterator iterator=(null != iAttrList ? iAttrList : new AttributeList()).iterator(); iterator.hasNext();) {
       // A null iAttrList is replaced by an empty list, so the loop simply does nothing. The stop
       // check runs after an element is read, so one extra element may be consumed before the
       // break.
       att=(Attribute) iterator.next();
      if (vName.isEmpty() == false && vPLMExternalID.isEmpty() == false)
          break;
      String attName =att.getName();
      // The match is by substring, so any attribute name containing the key counts. If the key
      // appears twice before the external ID is found, the later value wins.
      if(attName.contains("PLMEntity.V_Name")) {
        vName = att.getValue();
      }else if (attName.contains("PLMEntity.PLM_ExternalID")){
        vPLMExternalID = att.getValue();
      }
     }

      // For example, V_Name "Part1" with PLM_ExternalID "P-1" takes the direct path, naming the
      // object "P-1". Without both values, the knowledge factory path lets the template's own
      // attributes supply the missing values.
      if(vPLMExternalID.isEmpty() == false && vName.isEmpty() == false ) {
        // This replaces vResult with the direct method's result, which already carries its own
        // "pId" or "error". "name" is added only when that call succeeded.
        vResult = createReference(iReferenceType, iPolicy, vPLMExternalID, iAttrList);
        if(vResult.isOK())
          vResult.append("name", vName);
      }else {
        LWCTemplate vTemplate = (LWCTemplate) _kweFactory.createReference(_context, _lwcFactory, null, iReferenceType, null, null, iPolicy);

        if (null != iAttrList) {
          // The caller's attributes are applied after the factory has produced the template's
          // initial attributes.
          vTemplate.setAttributes(_context, iAttrList);
        }

        // This runs after setAttributes, so it reads whatever external ID the template's attribute
        // list holds at that point.
        setName(vTemplate);
        vResult.append("pId", vTemplate.doCreate());
        // The name is read back after doCreate and is added only when non-empty.
        String vFinalName = getName(vTemplate);
        if(vFinalName.length()>0 )
          vResult.append("name", vFinalName);
      }
      // "owner" is appended on both branches, including when the direct path returned an "error"
      // entry.
      vResult.append("owner", _context.getUser());
    } catch (IOException | MatrixException | PLMKweException e) {
      vResult.append("error", e.toString());
    }

    return vResult;
  }


  @Override
  public DMUResult createRepresentationWithBL(String iRepresentationType, String iPolicy, AttributeList iAttrList) {
     DMUResult vResult=new DMUResult();

    try {

      String vName = "", vPLMExternalID = "";
      Attribute att=null;
      // stop as soon as both name and external id are known
      for(Iterator iterator=(null != iAttrList ? iAttrList : new AttributeList()).iterator(); iterator.hasNext();) {
        att=(Attribute) iterator.next();
       if (vName.isEmpty() == false && vPLMExternalID.isEmpty() == false)
           break;
       String attName =att.getName();
       if(attName.contains("PLMEntity.V_Name")) {
         vName = att.getValue();
       }else if (attName.contains("PLMEntity.PLM_ExternalID")){
         vPLMExternalID = att.getValue();
       }
      }

      // Unlike the reference variant, this one adds no "name" entry on either branch.
      if(vPLMExternalID.isEmpty() == false && vName.isEmpty() == false ) {
        vResult = createRepresentation(iRepresentationType, iPolicy, vPLMExternalID, iAttrList);
      }else {
        // The policy is passed through to the knowledge factory as given; null arguments leave
        // those choices to the factory.
        LWCTemplate vTemplate = (LWCTemplate) _kweFactory.createRepresentation(_context, _lwcFactory, null, iRepresentationType,null, null, iPolicy);
        if (null != iAttrList) {
          vTemplate.setAttributes(_context, iAttrList);
        }
        setName(vTemplate);

        vResult.append("pId", vTemplate.doCreate());
      }
      vResult.append("owner", _context.getUser());
    } catch (IOException | MatrixException | PLMKweException e) {
      System.out.println("Create createRepresentation errror : " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }

   @Override
   public DMUResult createInstanceWithBL(String iInstanceType, IKweInstance iParentInstance, IKweInstance iSonInstance,AttributeList iAttrList) {
     DMUResult vResult=new DMUResult();

     try {
      // No policy is passed; the new instance is placed between the given parent and son.
      LWCTemplate vTemplate = (LWCTemplate) _kweFactory.createInstance(_context, _lwcFactory, null,iInstanceType, null,iParentInstance,iSonInstance, null);

      System.out.println("Setting attribute start: ");
      if (null != iAttrList) {
        vTemplate.setAttributes(_context, iAttrList);
      }
      System.out.println("Setting attribute end : ");
      // No "owner" or "name" entries are added for instances.
      vResult.append("pId", vTemplate.doCreate());
     } catch (IOException | MatrixException | PLMKweException e) {
       System.out.println("Create createInstance errror : " + e.toString());
       vResult.append("error", e.toString());
     }
     return vResult;
   }

   @Override
   public DMUResult createRepInstanceWithBL(String iRepInstanceType, IKweInstance iParentInstance, IKweInstance iSonInstance,AttributeList iAttrList) {
     DMUResult vResult=new DMUResult();

     try {
      LWCTemplate vTemplate = (LWCTemplate) _kweFactory.createRepInstance(_context, _lwcFactory, null,iRepInstanceType, null,iParentInstance,iSonInstance,null);

      if (null != iAttrList) {
        vTemplate.setAttributes(_context, iAttrList);
      }
      vResult.append("pId", vTemplate.doCreate());
     } catch (IOException | MatrixException | PLMKweException e) {
       System.out.println("Create createRepInstance errror : " + e.toString());
       vResult.append("error", e.toString());
     }
     return vResult;
   }

   @Override
   public DMUResult createPortWithBL(String iPortType, String iPolicy, AttributeList iAttrList,IKweInstance iParent) {
      DMUResult vResult=new DMUResult();

      try {

          // The port is attached to iParent through the knowledge factory.
          LWCTemplate vTemplate = (LWCTemplate) _kweFactory.createPort(_context, _lwcFactory, null,iPortType, null, null, iPolicy,iParent);

         if (null != iAttrList) {
           vTemplate.setAttributes(_context, iAttrList);
         }

         vResult.append("pId", vTemplate.doCreate());
         // The "name" entry comes from the external ID attribute, not from V_Name.
         String vName = getPLMExternalID(vTemplate);
         if(vName.length()>0 )
         vResult.append("name", vName);

         // getDescription returns null when no description attribute exists, hence the extra null
         // check.
         String vDescription = getDescription(vTemplate);
         if(null != vDescription && (vDescription.length()>0 ))
           vResult.append("description", vDescription);

         vResult.append("owner", _context.getUser());
       } catch (IOException | MatrixException | PLMKweException e) {
         System.out.println("Create createPort errror : " + e.toString());
         vResult.append("error", e.toString());
       }

       return vResult;

   }

   @Override
   public DMUResult createConnectionWithBL(String iReferenceType, String iPolicy, AttributeList iAttrList,IKweInstance iInstance) {
      DMUResult vResult=new DMUResult();
      try {
        // iReferenceType is used as the connection type; the connection is tied to iInstance.
        LWCTemplate vTemplate = (LWCTemplate) _kweFactory.createConnection(_context, _lwcFactory, null,iReferenceType, null,null, iPolicy,iInstance);
        if (null != iAttrList) {
          vTemplate.setAttributes(_context, iAttrList);
        }

        vResult.append("pId", vTemplate.doCreate());
        String vName = getPLMExternalID(vTemplate);
        if(vName.length()>0 )
          vResult.append("name", vName);
        vResult.append("owner", _context.getUser());
      } catch (IOException | MatrixException | PLMKweException e) {
        vResult.append("error", e.toString());
      }

      return vResult;
   }

  
	@Override
	public DMUResult deleteObject(String[] iObjetId) {
		_xLogger.debug("Delete object of id ");
	    DMUResult vResult = new DMUResult();
	    
		try {
			// All ids are deleted in a single call. On success the result is empty; there is no
			// "pId".
			DomainObject.deleteObjects(_context, iObjetId);
		} catch (Exception e) {
			_xLogger.debug("Error in creating connection : " + e.toString());
			vResult.append("error", e.toString());
		}
		return vResult;
	}
   
  @Override
  public DMUResult generateName(String iType) {
    _xLogger.debug("Generating name for type "+iType);

    DMUResult vResult=new DMUResult();

    // The method returns before touching the factory, with only an "error" entry.
    if(iType == null || iType.isEmpty()) {
      vResult.append("error", "type passed to generateName was null or empty");
      return vResult;
    }

    try {
      LWCTemplate vTemplate = null;

      // Only this exact type goes through the representation path; every other type is treated as
      // a reference.
      if(iType.equals("DMUMarkupRepReference"))
        vTemplate = (LWCTemplate) _kweFactory.createRepresentation(_context, _lwcFactory, null, iType, null, null, null);
      else
        vTemplate = (LWCTemplate) _kweFactory.createReference(_context, _lwcFactory, null, iType, null, null, null);

      // The template is never committed with doCreate; it serves only to read the title and name
      // the factory generated.
      if(vTemplate != null) {
        String vTitle = getName(vTemplate);
        String vName = getPLMExternalID(vTemplate);
        // "title" comes from V_Name and "name" from the external ID; each is added only when
        // non-empty.
        if(vTitle.isEmpty() != true)
          vResult.append("title", vTitle);
        if(vName.isEmpty() != true)
          vResult.append("name", vName);
      }
    }
    catch (Exception e) {
      _xLogger.debug("Error in generateName : " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }

  /**
  * Create a new extension.
  *
  * @param iExtension type of the extension to create
  */
 public DMUResult  createExtension(String iExtension, IKweInstance iOwnerInstance, AttributeList iAttrList) {
   _xLogger.debug("Creating extension of type "+iExtension);

     DMUResult vResult = new DMUResult();

   try {
     // Create a new template from the template factory with null parameters to get back attributes
     LWCTemplate vTemplate = (LWCTemplate) _kweFactory.createExtension(_context, _lwcFactory, null, iOwnerInstance, iExtension);

     if (null != iAttrList) {
         vTemplate.setAttributes(_context, iAttrList);
     }
     // The returned physical id becomes the result's "pId".
     String vPid = vTemplate.doCreate();
     vResult.append("pId", vPid);
     _xLogger.debug("Extension creation successful :" + vPid);
   } catch (IOException | MatrixException | PLMKweException e) {
     _xLogger.debug("Error in creating connection : " + e.toString());
     vResult.append("error", e.toString());
   }

   return vResult;
 }



  public DMUResult createReference(String iReferenceType, String iPolicy, String iPLMExternalID, AttributeList iAttrList) {

	  // A null or empty policy is replaced by one derived from the type. computePolicy may still
	  // return null, in which case setPolicy is skipped below.
	  if(iPolicy == null || iPolicy.isEmpty()) iPolicy = computePolicy(_context, iReferenceType, null, false);
    _xLogger.debug("Creating reference of type "+iReferenceType+" with policy "+iPolicy);

    DMUResult vResult=new DMUResult();

    try {

      // The template comes straight from the LWC factory, bypassing the knowledge factory.
      LWCTemplate vTemplate = _lwcFactory.createReference(_context, iReferenceType);

      if (null != iPolicy) {
        vTemplate.setPolicy(iPolicy);
      }

      if (null != iPLMExternalID) {
        // The external ID becomes the object's name.
        vTemplate.setName(iPLMExternalID);
      }
      vTemplate.setAttributes(_context, iAttrList);

      String vPid = vTemplate.doCreate();
      _xLogger.debug("Reference creation successful : "+vPid);
      vResult.append("pId", vPid);

    } catch (IOException | MatrixException | PLMKweException e) {
      _xLogger.error("Error in reference creation : " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }


  public DMUResult createRepresentation(String iRepresentationType, String iPolicy, String iPLMExternalID, AttributeList iAttrList) {

	  // The policy fallback works the same way as in createReference.
	  if(iPolicy == null || iPolicy.isEmpty()) iPolicy = computePolicy(_context, iRepresentationType, null, false);
    _xLogger.debug("Creating representation of type "+iRepresentationType+" with policy "+iPolicy);

    DMUResult vResult=new DMUResult();

    try {

      LWCTemplate vTemplate = _lwcFactory.createRepresentation(_context, iRepresentationType);

	  // Here attributes are applied before the policy and name, the reverse of createReference.
	  if (null != iAttrList) {
	      vTemplate.setAttributes(_context, iAttrList);
	  }

      if (null != iPolicy) {
        vTemplate.setPolicy(iPolicy);
      }

      if (null != iPLMExternalID) {
        vTemplate.setName(iPLMExternalID);
      }

      String vPid = vTemplate.doCreate();
      vResult.append("pId", vPid);
      _xLogger.debug("Create representation successful : "+vPid);
    } catch (IOException | MatrixException | PLMKweException e) {
      _xLogger.debug("Create createRepresentation error : " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }

  
  public DMUResult createInstance(String iInstanceType, IKweInstance iParent, IKweInstance iChild, AttributeList iAttrList) {
    _xLogger.debug("Creating instance of type "+iInstanceType);
    DMUResult vResult=new DMUResult();

    try {

      // Parent and child are passed directly to the LWC factory; no policy is set for instances.
      LWCTemplate vTemplate = _lwcFactory.createInstance(_context, iInstanceType, iParent, iChild);
      if (null != iAttrList) {
        vTemplate.setAttributes(_context, iAttrList);
      }

      String vPid = vTemplate.doCreate();
      vResult.append("pId", vPid);
      _xLogger.debug("Create instance successful : "+vPid);
    } catch (IOException | MatrixException | PLMKweException e) {

      _xLogger.debug("Error in creating instance : " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }


  public DMUResult createRepInstance(String iInstanceType, IKweInstance iParent, IKweInstance iChild, AttributeList iAttrList) {
    _xLogger.debug("Creating rep instance of type "+iInstanceType);
    DMUResult vResult=new DMUResult();

    try {

      // This mirrors createInstance, but uses the LWC factory's rep-instance creation.
      LWCTemplate vTemplate = _lwcFactory.createRepInstance(_context, iInstanceType, iParent, iChild);
      if (null != iAttrList) {
        vTemplate.setAttributes(_context, iAttrList);
      }

      String vPid = vTemplate.doCreate();
      vResult.append("pId", vPid);
      _xLogger.debug("create RepInstance successful : "+vPid);
    } catch (IOException | MatrixException | PLMKweException e) {

      _xLogger.debug("Error in creating rep instance: " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }


  public DMUResult createPort(String iPortType, String iPolicy, AttributeList iAttrList,IKweInstance iParent) {
    _xLogger.debug("Creating port of type "+iPortType);
    DMUResult vResult = new DMUResult();

    try {

      LWCTemplate vTemplate=_lwcFactory.createPort(_context,iPortType,iParent);
      // The policy is applied as given, with no computed fallback.
      vTemplate.setPolicy(iPolicy);
      vTemplate.setAttributes(_context, iAttrList);

      String vPid = vTemplate.doCreate();
      vResult.append("pId", vPid);
      _xLogger.debug("Create Port successful : "+vPid);
    } catch (IOException | MatrixException | PLMKweException e) {
      _xLogger.debug("Error in creating port : " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }


  public DMUResult createConnection(String iConnectionType, String iPolicy, AttributeList iAttrList,IKweInstance iParent) {
    _xLogger.debug("Creating connection of type "+iConnectionType+" with policy "+iPolicy);
    DMUResult vResult = new DMUResult();

    try {

      LWCTemplate vTemplate= _lwcFactory.createConnection(_context,iConnectionType, iParent);
      vTemplate.setAttributes(_context, iAttrList);
      // Attributes are set before the policy here, the reverse of createPort.
      vTemplate.setPolicy(iPolicy);

      String vPid = vTemplate.doCreate();
      vResult.append("pId", vPid);
      _xLogger.debug("Connection creation successful :" + vPid);
    } catch (IOException | MatrixException | PLMKweException e) {
      _xLogger.debug("Error in creating connection : " + e.toString());
      vResult.append("error", e.toString());
    }

    return vResult;
  }

  
  /**
   * The template name becomes the first attribute value whose name contains the external ID key.
   * With no such attribute the name is unchanged. The returned DMUResult is always empty.
   */
  private DMUResult setName(LWCTemplate iTemplate) {

    DMUResult vResult=new DMUResult();
    AttributeList vAttrList=iTemplate.getAttributeList();
    Attribute vAttr=null;

    for (int i = 0; i < vAttrList.size(); i++) {
      vAttr = (Attribute) vAttrList.get(i);
      if(vAttr.getName().contains("PLMEntity.PLM_ExternalID"))
      {
        iTemplate.setName(vAttr.getValue());
        break;
      }
    }

    return vResult;
  }

  
  /**
   * This returns "" rather than null when no V_Name attribute exists, so callers can call length
   * or isEmpty directly.
   */
  private String getName(LWCTemplate iTemplate) {

    String value = "";

    AttributeList vAttrList=iTemplate.getAttributeList();
    Attribute vAttr=null;

    for (int i = 0; i < vAttrList.size(); i++) {
      vAttr = (Attribute) vAttrList.get(i);
      if(vAttr.getName().contains("PLMEntity.V_Name"))
      {
           value = vAttr.getValue();
           break;
       }
    }

    return value;
  }

  /**
   * This returns "" when no external ID attribute exists; the first matching attribute wins.
   */
  private String getPLMExternalID(LWCTemplate iTemplate) {

      String value = "";
      AttributeList vAttrList=iTemplate.getAttributeList();
      Attribute vAttr=null;

      for (int i = 0; i < vAttrList.size(); i++) {
        vAttr = (Attribute) vAttrList.get(i);
        if(vAttr.getName().contains("PLMEntity.PLM_ExternalID"))
        {
           value = vAttr.getValue();
           break;
        }
      }

      return value;

  }

  /**
   * The interface is tried first, and the class of type is used only when that gives no policy. A
   * MatrixException in either lookup is printed and swallowed, so the result may be null. For
   * example, (ctx, "T", null, false) skips the interface step and asks the dictionary for class
   * T's policy.
   */
  private String computePolicy(Context ctx, String type, String interfaceName, boolean isRep) {

      _xLogger.debug("computePolicy");
      String policy = null;

      IPLMDictionaryPublicFactory fact = new IPLMDictionaryPublicFactory();

      IPLMDictionaryPublicItf dico = fact.getDictionary();


      if ( interfaceName != null) {
        try {
            policy = dico.computeNewPolicyToUse2(ctx, dico.getInterface(ctx, interfaceName), null, isRep);
        } catch (MatrixException e) {
              e.printStackTrace();
        }
      }

      if ( policy == null && type != null) {
        try {
            policy = dico.computeNewPolicyToUse2(ctx, dico.getClass(ctx, type), null, isRep);
        } catch (MatrixException e) {
              e.printStackTrace();
        }
      }
      // Example output: type "T", no interface, isRep false gives "Computed policy on T =
      // <policy>".
      _xLogger.debug(
          "Computed policy on {}{}{} = {}", type, interfaceName != null ? "/" + interfaceName : "", isRep ? " (aggregated)" : "", policy);

      return policy;
  }

  /**
   * Unlike getName, this returns null rather than "" when the attribute is absent.
   */
  private String getDescription(LWCTemplate iTemplate) {

    String value = null;
    AttributeList vAttrList=iTemplate.getAttributeList();
    Attribute vAttr=null;

    for (int i = 0; i < vAttrList.size(); i++) {
      vAttr = (Attribute) vAttrList.get(i);
      if(vAttr.getName().contains("PLMEntity.V_description"))
      {
           value = vAttr.getValue();
           break;
        }
    }

    return value;
  }
}
