/*
 * Stand-in for the platform's com.lanvebex.platform.model.BaseKind: the kinds of platform items.
 */
package com.lanvebex.platform.model;

public enum BaseKind {
    businessobject
}
