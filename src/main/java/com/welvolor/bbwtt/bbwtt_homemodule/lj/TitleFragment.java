package com.welvolor.bbwtt.bbwtt_homemodule.lj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.fragment.HomeOtherForumDetialsFragmnet;
import com.welvolor.bbwtt.bbwtt_homemodule.fragment.HomeTuiJianDetialsFragmnet;
import com.welvolor.bbwtt.welvolor_utills.db.DatabaseHelper;
import com.welvolor.bbwtt.welvolor_utills.lj.ChannelItem;
import com.welvolor.bbwtt.welvolor_utills.lj.ChannelManage;

import java.util.List;

/**
 * The page of one home channel: channel 0 (推荐) shows the hot threads, every other channel the
 * threads of its fid and typeid (stored as "fid_typeid").
 */
public class TitleFragment extends Fragment {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_title_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ChannelItem> channels = ChannelManage.getManage(new DatabaseHelper(getActivity())).getUserChannel();
        // Offline the strip lists every stored channel, so an index past the shown ones is possible.
        String fid = type < channels.size() ? channels.get(type).getFid() : "0";
        Fragment page;
        if (fid.equals("0")) {
            page = new HomeTuiJianDetialsFragmnet(getActivity(), fid);
        } else {
            String[] fidTypeid = fid.split("_");
            page = new HomeOtherForumDetialsFragmnet(getActivity(), fidTypeid[0], fidTypeid.length > 1 ? fidTypeid[1] : "");
        }
        getChildFragmentManager().beginTransaction().replace(R.id.home_title_fragment_content, page).commit();
    }
}
