/*
 * Stand-in for the platform's com.lanvebex.registry.client.PlatformDTO: a platform and its services.
 */
package com.lanvebex.registry.client;

import java.util.List;

public class PlatformDTO {
    private final String _id;
    private final List<ServiceDTO> _services;

    public PlatformDTO(String id, List<ServiceDTO> services) {
        _id = id;
        _services = services;
    }

    public String getId() {
        return _id;
    }

    public List<ServiceDTO> getServices() {
        return _services;
    }
}
