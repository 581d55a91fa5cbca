/*
 * Stand-in for the platform's registry answer: the platforms found, with their services.
 */
package com.lanvebex.registry.client;

import java.util.List;

public class ServicesByPlatformDTO {
    private final List<PlatformDTO> _platforms;

    public ServicesByPlatformDTO(List<PlatformDTO> platforms) {
        _platforms = platforms;
    }

    public List<PlatformDTO> getPlatforms() {
        return _platforms;
    }

    /** The URL of that service on that platform, or null. */
    public String getServiceUrl(String platformId, String serviceId) {
        return _platforms.stream().filter(p -> p.getId().equals(platformId)).flatMap(p -> p.getServices().stream())
                .filter(s -> s.getId().equals(serviceId)).map(ServiceDTO::getUrl).findFirst().orElse(null);
    }
}
