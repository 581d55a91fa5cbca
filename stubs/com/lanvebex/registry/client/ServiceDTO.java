/*
 * Stand-in for the platform's com.lanvebex.registry.client.ServiceDTO: a service and its URL.
 */
package com.lanvebex.registry.client;

public class ServiceDTO {
    private final String _id;
    private final String _url;

    public ServiceDTO(String id, String url) {
        _id = id;
        _url = url;
    }

    public String getId() {
        return _id;
    }

    public String getUrl() {
        return _url;
    }
}
