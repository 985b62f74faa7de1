// Stand-in for the outside ShareSDK share service: a small replacement of a share target (a named
// platform) and the parameters of one share.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The fields of one share, kept in the map it wraps (keys "title", "text", "url"...). */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params;
        }

        public void setText(String text) {
            params.put("text", text);
        }
    }
}
