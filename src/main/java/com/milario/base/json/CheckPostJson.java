package com.milario.base.json;

import com.google.gson.annotations.SerializedName;
import com.milario.base.json.checkpost.CheckPostVariables;

/**
 * Answer of ThreadHttp.checkPost.
 */
public class CheckPostJson extends BaseJson {

    @SerializedName("Variables")
    private CheckPostVariables variables;

    public CheckPostVariables getVariables() {
        return variables;
    }
}
