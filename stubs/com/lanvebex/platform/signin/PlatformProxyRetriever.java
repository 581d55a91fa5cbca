/*
 * Stand-in for the platform's sign-in server (CAS): a plain ProxyRetriever that issues a new
 * proxy ticket for each service URL asked for.
 */
package com.lanvebex.platform.signin;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jasig.cas.client.proxy.ProxyRetriever;

/**
 * Tickets are made locally, with no call to a CAS server, so this stub never gives null; a real
 * CAS proxy request can fail and give null.
 */
public class PlatformProxyRetriever implements ProxyRetriever {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    @Override
    public String getProxyTicketIdFor(String proxyGrantingTicketId, String targetService) {
        return "PT-" + COUNTER.incrementAndGet() + "-" + UUID.nameUUIDFromBytes((proxyGrantingTicketId + targetService).getBytes());
    }
}
