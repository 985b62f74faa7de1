package com.milario.base.json.friends;

import com.google.gson.annotations.SerializedName;
import com.milario.base.json.BaseJson;

/**
 * Answer of FriendHttp.getFriendOrCount.
 */
public class FriendsJson extends BaseJson {

    @SerializedName("Variables")
    private FriendsVariables variables;

    public FriendsVariables getVariables() {
        return variables;
    }
}
