/*
 * Stand-in for the platform's service registry client com.lanvebex.registry.client.RegistryClient.
 * A plain stand-in: every service of every platform is at the registry URL. setUrl takes a URL,
 * or the name of the platform setting that holds it.
 */
package com.lanvebex.registry.client;

import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.List;

public class RegistryClient {
    private static final RegistryClient INSTANCE = new RegistryClient();

    private String _url;

    public static RegistryClient getInstance() {
        return INSTANCE;
    }

    public void setUrl(String url) {
        _url = url == null || url.contains("://") ? url : PropertyUtil.getEnvironmentProperty(null, url);
    }

    public ServicesByPlatformDTO getServicesByPlatformNoAuth(String platformId, String serviceId) throws RegistryClientException {
        if (_url == null || _url.isEmpty()) {
            throw new RegistryClientException("No registry URL is set");
        }
        return new ServicesByPlatformDTO(List.of(new PlatformDTO(platformId, List.of(new ServiceDTO(serviceId, _url)))));
    }
}
