/*
 * Shares one ObjectMapper instance across all callers, so any configuration change on it reaches
 * every user, and turns a stack trace into a string.
 */
package syravio.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class CommonUtils {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public static String getFullStackTrace(Exception e) {
        return ExceptionUtils.getStackTrace(e);
    }
}
