package com.lanvebex.authoring.itf;

import com.lanvebex.authoring.utils.DMUNotificationParams;
import com.lanvebex.authoring.utils.DMUResult;

/**
 * Entry point for sending notifications built from DMUNotificationParams; the outcome comes back
 * as a DMUResult rather than as an exception.
 */
public interface DMUINotificationManager {
	
	/**
     * Notify a list of individuals or a list of groups of individuals.
     *
     * @param notifParams notification params
     * @return a DMUResult object with the status of request.
     */
	public DMUResult notify(DMUNotificationParams notifParams);
	
}
