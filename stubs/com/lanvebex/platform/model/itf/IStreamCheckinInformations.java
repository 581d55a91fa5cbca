/*
 * Stand-in for the platform's com.lanvebex.platform.model.itf.IStreamCheckinInformations: what is
 * known of a stream to check in.
 */
package com.lanvebex.platform.model.itf;

public interface IStreamCheckinInformations {
}
