package com.milario.base.json;

import com.google.gson.annotations.SerializedName;

/**
 * An answer that may carry a Message {messageval, messagestr}.
 */
public class BaseJson {

    @SerializedName("Message")
    private Message message;

    public Message getMessage() {
        return message;
    }

    public static class Message {
        private String messageval;
        private String messagestr;

        public String getMessageval() {
            return messageval;
        }

        public String getMessagestr() {
            return messagestr;
        }
    }
}
