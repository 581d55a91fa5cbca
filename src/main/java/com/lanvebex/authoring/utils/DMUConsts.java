/*
 * Holds only public static final String constants and a private constructor, so the class is never
 * instantiated and callers read shared names from here instead of repeating literals. The values
 * fall into type names, dotted "owner.attribute" names and plain string keys. Several values are
 * built by concatenation from other constants, so renaming a base constant also changes every
 * value derived from it.
 */
package com.lanvebex.authoring.utils;

/**
 * 
 * Holds conatsnts used in LWCAD
 * 
 *
 */
public final class DMUConsts {

	/**
	 * Private consructor as this is a constant holder class
	 */
	private DMUConsts() {
	}
	
	public static final String Reference = "Reference";

	public static final String Reference3 = "Reference3";

	public static final String Reference5 = "Reference5";
	
	public static final String DMUValidationValidation = "DMUValidationValidation";
	
	public static final String DMU_Impacted_Validation = "DMU_Impacted_Validation";
	
	public static final String DMU_Validated_Object = "DMU_Validated_Object"; 
	
	public static final String DMU_Context="DMU_Context";
	
	public static final String DMU_Exposed_Presentation="DMU_Exposed_Presentation";
	
	public static final String DMUValidationValidated = "DMUValidationValidated";

    public static final String DMUValidationContext = "DMUValidationContext";
	
	public static final String DMUValidationCheck = "DMUValidationCheck";
	
	public static final String DMU_Checked_Requirement="DMU_Checked_Requirement";
	
	public static final String DMU_Participants_List="DMU_Participants_List";
	
	public static final String DMUValidationParticipants = "DMUValidationParticipants";
	
	public static final String DMUValidationReviewReference = "DMUValidationReviewReference";
	
	public static final String DMUValidationReviewInstance = "DMUValidationReviewInstance";
	
	public static final String DMUValidationReviewRepReference = "DMUValidationReviewRepReference";
	
	public static final String DMUValidationReviewRepInstance = "DMUValidationReviewRepInstance";
	
	public static final String DMUValidationExposedPresentation = "DMUValidationExposedPresentation";
	
	public static final String DMU_Involved_Concern = "DMU_Involved_Concern";
	
	public static final String VALReview = "VALReview";

    public static final String Presentation = "Presentation";
	
	public static final String Context = "Context";
	
	public static final String Validated = "Validated";
	
	public static final String Participants = "Participants";
	
	public static final String PLM_ExternalID = "PLM_ExternalID";
	
	/**
	 * Built from PLM_ExternalID, so it resolves to "PLMEntity.PLM_ExternalID"; changing the base
	 * constant changes this value as well.
	 */
	public static final String PLMEntityExternalID = "PLMEntity."+PLM_ExternalID;
	
	public static final String V_Name = "V_Name";
	
	public static final String V_nature = "V_nature";
	
	/**
	 * Derived from V_Name in the same way, giving "PLMEntity.V_Name".
	 */
	public static final String PLMEntityName = "PLMEntity."+V_Name;
	
	/**
	 * Written as a full literal rather than built from a base constant, so it does not follow
	 * changes made to other constants.
	 */
	public static final String PLMEntityDiscipline = "PLMEntity.V_discipline";
	
	/**
	 * Derived from V_nature, giving "PLMEntity.V_nature".
	 */
	public static final String PLMEntityNature = "PLMEntity."+V_nature;
	
	/**
	 * Set to null, as are the two constants after it, so any caller reading these three receives
	 * no name at all.
	 */
	public static final String VPLM_SMB_Evaluation = null;
	
	public static final String VPLM_SMB_CX_Evaluation = null;
	
	public static final String VPLM_SMB_PORT_Evaluation = null;
	
	/**
	 * Like the constants after it, this is a literal "owner.attribute" string whose prefix repeats
	 * a type-name constant declared above; the two are not linked, so renaming one does not update
	 * the other.
	 */
	public static final String V_Validation_PresentationSlideId = "DMUValidationExposedPresentation.V_Validation_PresentationSlideId";
	
	public static final String V_Validation_Checkstate = "DMUValidationCheck.V_Validation_Checkstate";
	
	public static final String V_Validation_Presentationrating = "DMUValidationExposedPresentation.V_Validation_Presentationrating";
	
	public static final String V_Validation_RestrictedEdition = "DMUValidationValidation.V_Validation_RestrictedEdition";
	
	public static final String V_ValidationState = "DMUValidationValidation.V_ValidationState";
	
	public static final String V_Validation_Type = "DMUValidationValidation.V_Validation_Type";
	
	public static final String V_SlideForPreview = "DMUValidationValidation.V_SlideForPreview";
	
	public static final String V_versionComment = "PLMReference.V_versionComment";
	
	public static final String V_description = "PLMEntity.V_description";
	
	/**
	 * A readable label with a space in it, unlike the identifier-style values around it.
	 */
	public static final String VALReviewNLS = "Review Markup"; 
	
	public static final String V_TreeOrder = "PLMInstance.V_TreeOrder";
	
	/**
	 * Lowercase "owner", not one of the dotted attribute names.
	 */
	public static final String Owner = "owner";

	public static final String DMUMarkupRepReference = "DMUMarkupRepReference";

	public static final String DMUMarkupContext = "DMUMarkupContext";
	
	public static final String DMUMarkup_Context = "DMUMarkup_Context";

	public static final String MarkupContext = "MarkupContext";

	/**
	 * The value's capitalisation, "pId", differs from the constant name, so the literal is what
	 * must match where the key is read.
	 */
	public static final String PID = "pId";

	public static final String Markup = "markup";

	/**
	 * Each constant from here to sTreeOrder holds its own name as its value, so its text must
	 * match the key spelling exactly wherever that key is read.
	 */
	public static final String sObjectId = "sObjectId";
	  
	public static final String sType = "sType";
	  
	public static final String sAlias = "sAlias"; 
	
	public static final String sName = "sName";
	
	public static final String sDescription = "sDescription";
	
	public static final String sValidationState = "sValidationState";
	
	public static final String sSlideForPreview = "sSlideForPreview";
	
	public static final String sVersionComment = "sVersionComment";
	
	public static final String iCheckState = "iCheckState";
	
	public static final String iPresentationRating = "iPresentationRating";
	
	public static final String sPresentationSlideId = "sPresentationSlideId";
	
	public static final String sTreeOrder = "sTreeOrder";
	  
	/**
	 * Same text as the key that DMUResult tests in isOK and reads in getErrorMessage, so both must
	 * stay "error" for failures to be detected.
	 */
	public static final String sError = "error";
	  
	/**
	 * Paired with sPersistencyName below; the two values are meant to be used together.
	 */
	public static final String sPersistencyType = "json";
	  
	public static final String sPersistencyName = "WebReviewContent";
}
