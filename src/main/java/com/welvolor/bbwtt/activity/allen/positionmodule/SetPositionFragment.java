package com.welvolor.bbwtt.activity.allen.positionmodule;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.allen.JugeCity;

/**
 * 选择城市：当前选择、定位结果与热门城市，然后是各城市及其区县。
 * A pick stores nowSelectDsitrict and setPosttionCloseType=isSelect in bbwnzw_sp and closes with RESULT_OK.
 */
public class SetPositionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_set_position_fragment, container, false);
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE);
        view.findViewById(R.id.home_set_position_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        JSONObject map = new JSONObject();
        try {
            int n = 1;
            map.put("district" + n++, "isselect");
            map.put("district" + n++, "hotcity");
            for (String[] city : JugeCity.CITIES) {
                map.put("district" + n++, city[0]);
                for (int i = 2; i < city.length; i++) {
                    map.put("district" + n++, city[i]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PositionCityListViewAdapter adapter = new PositionCityListViewAdapter(getActivity(), map,
                sharedPreferences.getString("nowSelectDsitrict", ""),
                sharedPreferences.getString("serviceLocationDsitrict", "定位失败"));
        PositionCityListViewAdapter.OnRecyclerViewItemClickListener listener = new PositionCityListViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onHotCityClick(View view, JSONObject data) {
                select(sharedPreferences, data.optString("nowSelectDsitrict"));
            }

            @Override
            public void onItemClick(View view, JSONObject data) {
                select(sharedPreferences, data.optString("nowSelectDsitrict"));
            }
        };
        adapter.setOnItemClickListener(listener);
        ((ListView) view.findViewById(R.id.home_set_position_list)).setAdapter(adapter);
        return view;
    }

    void select(SharedPreferences sharedPreferences, String district) {
        // A failed fix is not a place to choose.
        if ("".equals(district) || "定位失败".equals(district)) {
            return;
        }
        sharedPreferences.edit()
                .putString("nowSelectDsitrict", district)
                .putString("setPosttionCloseType", "isSelect")
                .commit();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
