package com.lanvebex.authoring.utils;

import matrix.util.StringList;

/**
 * <code>DMUNotificationParams</code> Object holding parameters of the
 * notification object.
 *
 */
public class DMUNotificationParams {

	// ------------------ instance variable declaration -----------------------
	/** Identifier of notification parameter. */
	private String _notifId = null;

	/** Target person list submitted to notification. */
	private StringList _targetPersons = null;

	/** Target group list submitted to notification */
	private StringList _targetGroups = null;

	/**
	 * ID object link submitted to notification.
	 */
	private String _objectLinkId = null;

	/**
	 * Title of object link submitted to notification.
	 */
	private String _objectLinkTitle = null;

	/**
	 * ID of context linked to object submitted to notification.
	 */
	private String _validationContextId = null;

	/**
	 * Link to object submitted to notification.
	 */
	private String _linkUrl = null;
	
	/**
	 * Comment ID related to the object submitted to notification.
	 */
	private String _commentId = null;
	
	/**
	 * Application ID related to the application.. 
	 */
	private String _devAppId = null;

	// ---------------------- constructor methods -----------------------------
	/**
	 * No args constructor
	 */
	public DMUNotificationParams() {
	}
	
	/**
	 * Copy constructor for notification parameter
	 * @param origin
	 */
	public DMUNotificationParams(final DMUNotificationParams origin) {
		// Shallow copy: the target person and group StringLists are shared with the origin.
		// Changing a list through either object changes both.
		this._notifId = origin.getNotifId();
		this._targetPersons = origin.getTargetPersons();
		this._targetGroups = origin.getTargetGroups();
		this._objectLinkId = origin.getObjectLinkId();
		this._objectLinkTitle = origin.getObjectLinkTitle();
		this._validationContextId = origin.getValidationContextId();
		this._linkUrl = origin.getLinkUrl();
		this._commentId = origin.getCommentId();
		this._devAppId = origin.getDevAppId();
	}

	/**
	 * Set notification object identifier.
	 * @param notifId
	 */
	public void setNotifId(final String notifId) {
		this._notifId = notifId;
	}

	/**
	 * Get notification object identifier
	 * @return the _notifId
	 */
	public String getNotifId() {
		return _notifId;
	}
	
	/**
	 * Set target person list of the notification.
	 * @param targetPersons
	 */
	public void setTargetPersons(final StringList targetPersons) {
		// The caller's list is kept by reference, not copied.
		this._targetPersons = targetPersons;
	}

	/**
	 * Get target person list of the notification.
	 * @return the targetPersons
	 */
	public StringList getTargetPersons() {
		// Returns the internal list itself, so callers can change the stored targets. May be null
		// when never set.
		return _targetPersons;
	}

	/**
	 * Set target group list of the notification.
	 * @param targetGroups
	 */
	public void setTargetGroups(final StringList targetGroups) {
		this._targetGroups = targetGroups;
	}

	/**
	 * @return the targetGroups
	 */
	public StringList getTargetGroups() {
		// May be null when never set. Callers must handle null and an empty list separately.
		return _targetGroups;
	}

	/**
	 * Set object link identifier of the notification.
	 * @param objectLinkId
	 */
	public void setObjectLinkId(final String objectLinkId) {
		this._objectLinkId = objectLinkId;
	}

	/**
	 * Get object link identifier of the notification.
	 * @return the objectLinkId
	 */
	public String getObjectLinkId() {
		return _objectLinkId;
	}

	/**
	 * Set Validation context identifier of the notification.
	 * @param validationContextId
	 */
	public void setValidationContextId(final String validationContextId) {
		this._validationContextId = validationContextId;
	}

	/**
	 * Get Validation context identifier of the notification.
	 * @return the validationContextId
	 */
	public String getValidationContextId() {
		return _validationContextId;
	}

	/**
	 * Set link URL of the notification.
	 * @param linkUrl
	 */
	public void setLinkUrl(final String linkUrl) {
		this._linkUrl = linkUrl;
	}

	/**
	 * Get link URL of the notification.
	 * @return the linkUrl
	 */
	public String getLinkUrl() {
		return _linkUrl;
	}

	/**
	 * Set object link title of the notification.
	 * @param objectLinkTitle
	 */
	public void setObjectLinkTitle(final String objectLinkTitle) {
		this._objectLinkTitle = objectLinkTitle;
	}

	/**
	 * Get object link title of the notification.
	 * @return the objectLinkTitle
	 */
	public String getObjectLinkTitle() {
		return _objectLinkTitle;
	}

	/**
	 * Set comment Id of the notifcation
	 * @param commentId
	 */
	public void setCommentId(final String commentId) {
		this._commentId = commentId;
	}
	
	/**
	 * Get comment Id of the notification
	 * @return the commentId
	 */
	public String getCommentId() {
		return _commentId;
	}

	/**
	 * Set App ID.
	 * @param appId
	 */
	public void setDevAppId(final String appId){
		this._devAppId = appId;
	}
	
	/**
	 * get App ID.
	 * @return
	 */
	public String getDevAppId(){
		return _devAppId;
	}
}
