package com.milario.base.json.checkpost;

/**
 * auth is empty when logged out.
 */
public class CheckPostVariables {

    private String auth;
    private Allowperm allowperm;

    public String getAuth() {
        return auth;
    }

    public Allowperm getAllowperm() {
        return allowperm;
    }
}
