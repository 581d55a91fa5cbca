/*
 * Stand-in for the platform's com.lanvebex.platform.model.Oxid: the key of a stored object.
 */
package com.lanvebex.platform.model;

public record Oxid(String physicalId) {
}
