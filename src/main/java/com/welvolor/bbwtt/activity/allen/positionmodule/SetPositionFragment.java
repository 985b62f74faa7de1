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

/**
 * 选择城市：当前选择、定位结果与热门城市，然后是各城市及其区县。
 * A pick stores nowSelectDsitrict and setPosttionCloseType=isSelect in bbwnzw_sp and closes with RESULT_OK.
 */
public class SetPositionFragment extends Fragment {

    // Each city followed by its districts, in list order.
    private static final String[][] CITIES = {
            {"南宁市", "兴宁区", "青秀区", "江南区", "西乡塘区", "良庆区", "邕宁区", "武鸣区", "隆安县", "马山县", "上林县", "宾阳县", "横县"},
            {"北海市", "海城区", "银海区", "铁山港区", "合浦县"},
            {"钦州市", "钦南区", "钦北区", "灵山县", "浦北县"},
            {"防城港市", "港口区", "防城区", "上思县", "东兴市"},
            {"玉林市", "玉州区", "福绵区", "容县", "陆川县", "博白县", "兴业县", "北流市"},
            {"崇左市", "江州区", "扶绥县", "宁明县", "龙州县", "大新县", "天等县", "凭祥市"}
    };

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
            for (String[] city : CITIES) {
                for (String name : city) {
                    map.put("district" + n++, name);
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
