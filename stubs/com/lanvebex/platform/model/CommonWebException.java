/*
 * Stand-in for the platform's com.lanvebex.platform.model.CommonWebException.
 */
package com.lanvebex.platform.model;

public class CommonWebException extends Exception {
    public CommonWebException(String message) {
        super(message);
    }
}
