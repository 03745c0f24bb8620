/*
 * Stand-in for the Google Analytics v3 hit builder (see EasyTracker): builds an event's fields.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.fields.put("hitType", "event");
        builder.fields.put("eventCategory", category);
        builder.fields.put("eventAction", action);
        builder.fields.put("eventLabel", label);
        builder.fields.put("eventValue", value == null ? null : String.valueOf(value));
        return builder;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(fields);
    }
}
