/*
 * Builds a ShaiShaiSearchAdapter over an empty list, then fills that list from
 * GroupHttp.getHotGroups and redraws. The public constructor creates the list, so the private one
 * can capture it as a final for the callback.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.Context;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.GroupHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hot groups shown before a search: the rows of ShaiShaiSearchAdapter, filled from
 * GroupHttp.getHotGroups once built.
 */
public class ShaiShaiSearchAdapter_Hot_Data extends ShaiShaiSearchAdapter {

    public ShaiShaiSearchAdapter_Hot_Data(Context context) {
        this(context, new ArrayList());
    }

    private ShaiShaiSearchAdapter_Hot_Data(Context context, final List list) {
        super(context, list);
        GroupHttp.getHotGroups(context, new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {
                super.onSuccess(ctx, jsonStr);
                // Rows are appended to the list handed to the superclass constructor. A reply
                // without group_list adds no rows, a malformed row stops the loop early, and
                // notifyDataSetChanged runs either way.
                try {
                    JSONArray array = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("group_list");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            }
        });
    }
}
