package com.milario.base.json.friends;

/**
 * count: how many friends the user has.
 */
public class FriendsVariables {

    private String count;

    public String getCount() {
        return count;
    }
}
