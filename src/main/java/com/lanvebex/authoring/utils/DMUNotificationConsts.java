package com.lanvebex.authoring.utils;

/**
 * <code>DMUNotificationConsts</code> holds conatsnts used in notification feature.
 * <p>
 * Properties are based on application setting description for notification.
 * </p>
 *
 */
public final class DMUNotificationConsts {

	/**
	 * Private constructor as this is a constant holder class.
	 */
	private DMUNotificationConsts() {
	}
	
	// Setting properties
	public static final String REVIEW_MENTIONED_SETTING = "review.mentionned.setting";
	/**
	 * Keys must match the application setting description exactly, including the "mentionned"
	 * spelling.
	 */
	public static final String REVIEW_SETTING_INITIALIZATION = "review.init";
	
	// Review mention notification properties
	public static final String REVIEW_MENTIONED_NEW = "review.mentionned.new";
	public static final String REVIEW_MENTIONED_NEW_MAIL_SUBJECT = "review.mentionned.new.mail.subject";
	public static final String REVIEW_MENTIONED_NEW_MAIL_TITLE = "review.mentionned.new.mail.title";
	public static final String REVIEW_MENTIONED_NEW_MAIL_CONTENT = "review.mentionned.new.mail.content";
	
	// Constants
	public static final String REVIEW_MENTIONED_SETTING_NLS = "notifications/ENOR3N_AP";
	public static final String REVIEW_MENTIONED_SETTING_APPID = "ENOR3N_AP";

}
