/*
 * Logging contract with one method per level (d, e, i, v, w). Each level takes a tag and a
 * message, optionally a Throwable, and returns an int.
 */
package com.welvolor.bbwtt.unknown_resource.photoview;

public interface Logger {
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);
}
