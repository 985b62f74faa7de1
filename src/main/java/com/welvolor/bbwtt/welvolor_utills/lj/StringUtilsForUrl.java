package com.welvolor.bbwtt.welvolor_utills.lj;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the images of a post's HTML.
 */
public class StringUtilsForUrl {
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']*)[\"']",
            Pattern.CASE_INSENSITIVE);

    /**
     * The src of each img tag in the order they appear; an empty array for none or null.
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (html != null) {
            Matcher matcher = IMG.matcher(html);
            while (matcher.find()) {
                urls.add(matcher.group(1));
            }
        }
        return urls.toArray(new String[0]);
    }
}
