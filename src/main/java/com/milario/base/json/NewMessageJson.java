package com.milario.base.json;

/**
 * Answer of MessageHttp.checkNewMessage.
 */
public class NewMessageJson extends BaseJson {

    private String newpm;

    public String getNewpm() {
        return newpm;
    }
}
