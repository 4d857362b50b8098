/*
 * Keeps a process-wide set of hosts, stored lowercased so lookups ignore case. Null or empty hosts
 * are never added and never match.
 */
package com.heytap.webpro.score;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Hosts whose pages are trusted fully, whatever their score. */
public final class UrlFilter {
    /**
     * Static, so every caller shares one set.
     */
    private static final Set<String> HOSTS = Collections.synchronizedSet(new HashSet<>());

    private UrlFilter() {
    }

    public static void addHost(String host) {
        if (host != null && !host.isEmpty()) {
            HOSTS.add(host.toLowerCase());
        }
    }

    public static boolean isFiltered(String host) {
        return host != null && !host.isEmpty() && HOSTS.contains(host.toLowerCase());
    }
}
