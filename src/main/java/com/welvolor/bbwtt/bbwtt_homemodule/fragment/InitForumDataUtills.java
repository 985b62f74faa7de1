/*
 * Keeps a shared static list of forum entries built from the forum navigation answer. The
 * constructor stores the context that getData passes to ClanHttp.getForumnav_bbwh, so an instance
 * must be made before getData is called. The callback hands the JSON to setForumsBeanList, which
 * rebuilds forumsBeanList with one ForumsBean per entry of Variables.lists, holding that entry's
 * name and fid_typeid.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.fragment;

import android.content.Context;

import com.milario.base.callback.HttpCallback;
import com.milario.base.net.ClanHttp;
import com.welvolor.bbwtt.bbwtt_homemodule.bean.ForumsBean;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitForumDataUtills {
    private static  Context context;
    /**
     * After each parse, these hold the name and fid_typeid of the last entry read.
     */
    static  String name,fid;
    static List<ForumsBean> forumsBeanList = new ArrayList<>();

    public InitForumDataUtills(Context context) {
        InitForumDataUtills.context = context;

    }



    /**
     * Fills the shared list afresh from each answer, so a later call does not add its entries again.
     */
    public static void setForumsBeanList(String jsonStr) {
        try {
            JSONArray forums = new JSONObject(jsonStr).getJSONObject("Variables").getJSONArray("lists");
            // The list is cleared only after "Variables" and "lists" have been read, so an answer
            // that fails to parse leaves the old entries in place.
            forumsBeanList.clear();

            try {
                for (int j = 0; j < forums.length(); j++) {
                    JSONObject mod = (JSONObject) forums.get(j);
                    ForumsBean forumsBean = new ForumsBean();
                    name = mod.getString("name");
                    fid = mod.getString("fid_typeid");
                    forumsBean.setSubTitle(name);
                    forumsBean.setFid_typeid(fid);
                    forumsBeanList.add(forumsBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        forumsBeanList = forumsBeanList;

    }


    /**
     * The request is asynchronous. The returned list holds only what earlier callbacks added, and
     * this response refills it later.
     */
    public static List<ForumsBean> getData() {
        ClanHttp.getForumnav_bbwh(context, new HttpCallback<String>() {
            @Override
            public void onSuccess(Context ctx, String jsonStr) {

                setForumsBeanList(jsonStr);
            }
        });
        Log.d("TTTTTTTTTTTTTTTTT","执行了------------------------------");
        return forumsBeanList;
    }

}
