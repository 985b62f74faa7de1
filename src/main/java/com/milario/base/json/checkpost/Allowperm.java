package com.milario.base.json.checkpost;

/**
 * allowpost "1" when the user may post in the forum.
 */
public class Allowperm {

    private String allowpost;

    public String getAllowPost() {
        return allowpost;
    }
}
