package com.welvolor.bbwtt.unknown_resource.view.other;

/**
 * The reply page on the picker's "p3" route. articles holds the last checkPost answer, stored by
 * the thread page before it opens a reply.
 */
public class Publish3Activity extends Publish2Activity {
    public static String articles;

    @Override
    protected String backTag() {
        return "p3";
    }
}
