package com.base.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/** PLACEHOLDER of the "net" helper's class (only what MBaseWebFlyActivity calls); the lead keeps the owner's version. */
public class JsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper();

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            return null;
        }
    }
}
