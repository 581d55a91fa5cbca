/*
 * Stand-in for the platform's com.lanvebex.sr.services.SRHolder: a semantic relation's paths,
 * with its description and path string.
 */
package com.lanvebex.sr.services;

import java.util.List;

public record SRHolder(List<PathHolder> paths, String description, String pathString) {
}
