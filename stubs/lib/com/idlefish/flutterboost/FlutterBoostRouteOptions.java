// Stand-in for flutter_boost 3 (not served by any registry here): a page request (page name, arguments, unique id).
package com.idlefish.flutterboost;

import java.util.HashMap;
import java.util.Map;

public class FlutterBoostRouteOptions {
    private final String pageName;
    private final Map<String, Object> arguments;
    private final String uniqueId;

    private FlutterBoostRouteOptions(Builder builder) {
        this.pageName = builder.pageName;
        this.arguments = builder.arguments;
        this.uniqueId = builder.uniqueId;
    }

    public String pageName() {
        return pageName;
    }

    /** The arguments given to the builder; an empty map when none were given. */
    public Map<String, Object> arguments() {
        return arguments;
    }

    public String uniqueId() {
        return uniqueId;
    }

    public static class Builder {
        private String pageName;
        private Map<String, Object> arguments = new HashMap<>();
        private String uniqueId;

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /** Any value type is taken (callers pass maps of strings as well as of objects). */
        @SuppressWarnings("unchecked")
        public Builder arguments(Map<String, ?> arguments) {
            this.arguments = arguments != null ? (Map<String, Object>) arguments : new HashMap<>();
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public FlutterBoostRouteOptions build() {
            return new FlutterBoostRouteOptions(this);
        }
    }
}
