package com.milario.base.net;

/**
 * Where the forum server is.
 */
public class HttpConfig {

    /**
     * System property "bbwtt.server", read on every call; ends with "/".
     */
    public static String getBaseUrl() {
        return System.getProperty("bbwtt.server", "http://localhost:8080/");
    }
}
