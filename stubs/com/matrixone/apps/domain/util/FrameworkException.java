/*
 * Stand-in for the platform's com.matrixone.apps.domain.util.FrameworkException.
 */
package com.matrixone.apps.domain.util;

public class FrameworkException extends Exception {
    public FrameworkException(String message) {
        super(message);
    }
}
