/*
 * Stand-in for the platform's com.lanvebex.sr.services.PathHolder: the ids of a semantic
 * relation's path.
 */
package com.lanvebex.sr.services;

import java.util.List;

public record PathHolder(List<String> ids) {
    public PathHolder(String[] ids) {
        this(List.of(ids));
    }
}
