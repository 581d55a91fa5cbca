/*
 * Stand-in for the platform's com.lanvebex.knowledge_itfs.PLMKweException.
 */
package com.lanvebex.knowledge_itfs;

public class PLMKweException extends Exception {
    public PLMKweException(String message) {
        super(message);
    }
}
