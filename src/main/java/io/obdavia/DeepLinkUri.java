/*
 * Parses a link string with Android's Uri into a target, the remaining path segments and a map of
 * query parameters. For links starting with the custom scheme, the host is the target and every
 * path segment is kept. For other links, the first path segment is the target (joined with the
 * second for the nested handler route) and is dropped from the kept list. Null input, or an
 * exception while parsing, sets the target to "none", which hasTarget treats as absent.
 */
package io.obdavia;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DeepLinkUri {

    public String target;
    public List<String> pathSegments;
    public Map<String, String> queryParams;
    public static final Logger LOG = TaggedLogger.getLogger(DeepLinkUri.class, "ui");

    public DeepLinkUri(String uriString) {
        // Built before the null check, and rebuilt only as a new map below, so getQueryParams
        // never returns null.
        queryParams = new HashMap<>();
        if (uriString == null) {
            target = "none";
            pathSegments = null;
            return;
        }
        pathSegments = null;
        try {
            Uri uri = Uri.parse(uriString);

            List<String> testSegments = uri.getPathSegments();
            // A segment list is built only when this is true, so a link without path segments
            // leaves getPathSegments returning null.
            boolean pathSegmentsPresent = testSegments != null && testSegments.size() >= 1;

            try {
                Set<String> parameterNames = uri.getQueryParameterNames();
                for (String key : parameterNames) {
                    queryParams.put(key, uri.getQueryParameter(key));
                }
            } catch (Exception e) {
                // A failure here only empties the parameter map; target and segments are still
                // parsed.
                LOG.error("could not parse query parameters");
                queryParams = new HashMap<>();
            }
            if (uri.toString().startsWith("nuki://")) {
                target = uri.getHost();
                if (pathSegmentsPresent) {
                    pathSegments = new LinkedList<>();
                    pathSegments.addAll(testSegments);
                }
            } else {
                target = testSegments == null ? null : testSegments.get(0);
                // special handling for nested routes
                if (target.equals("nuki-handler") && testSegments.size() > 1) {
                    target = testSegments.get(0) + "/" + testSegments.get(1);
                }
                if (pathSegmentsPresent) {
                    pathSegments = new LinkedList<>();
                    pathSegments.addAll(testSegments);
                    // Only the first segment is removed, so for the nested route the second
                    // segment stays in the list even though it is also part of the target.
                    pathSegments.remove(0);
                }
            }
        } catch (Exception e) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("failed to parse uri", e);
            }
            // Query parameters parsed before the failure are kept; only target and segments are
            // reset.
            target = "none";
            pathSegments = null;
        }
    }

    public String getTarget() {
        return target;
    }

    public List<String> getPathSegments() {
        return pathSegments;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public boolean hasTarget() {
        return target != null && !target.equals("none");
    }
}
