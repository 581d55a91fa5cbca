/*
 * Stand-in for the platform's com.lanvebex.registry.client.RegistryClientException.
 */
package com.lanvebex.registry.client;

public class RegistryClientException extends Exception {
    public RegistryClientException(String message) {
        super(message);
    }
}
