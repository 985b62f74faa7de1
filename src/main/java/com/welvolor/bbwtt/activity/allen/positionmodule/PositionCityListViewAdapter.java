/*
 * Shows a city picker from a JSONObject whose keys run "district1", "district2", and so on. For
 * each position getView reads the value under position+1 and picks one of four row layouts:
 * "isselect" shows the chosen city, "hotcity" shows a grid of hot cities plus the located city,
 * six listed city names get a row with a header label, and anything else gets a plain row. Every
 * tap becomes a JSONObject with the single key "nowSelectDsitrict" and goes to the registered
 * listener: onHotCityClick for hot-city cells and labelled rows, onItemClick for plain rows.
 */
package com.welvolor.bbwtt.activity.allen.positionmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表的适配器
 */

public class PositionCityListViewAdapter extends BaseAdapter implements View.OnClickListener {

    //上下文
    private Context context;
    //在外部传入的城市集合
    private JSONObject city = new JSONObject();
    private LayoutInflater layoutInflater = null;
    /**
     * Must be set through setOnItemClickListener before any row or cell is tapped, because every
     * click handler calls it directly.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    //选择的地址
    private String selectCityStr;
    //当前所在城市
    private String getCityPositionRersult;


    /**
     * map replaces the empty default object. Keys must run from district1 to districtN without
     * gaps, because getCount uses the key count. Example:
     * {"district1":"isselect","district2":"hotcity","district3":"X"} gives three rows.
     */
    public PositionCityListViewAdapter(Context context,JSONObject map,String selectCity,String nowPositionCity){
        this.city = map;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.selectCityStr = selectCity;
        this.getCityPositionRersult = nowPositionCity;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Counts every key, so a key outside the districtN pattern adds a row whose lookup finds
        // nothing.
        return this.city.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the city name, and getItemId returns 0 for all rows.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Position 0 reads "district1". A missing key gives "" from optString, which falls through
        // to the plain-row branch.
        String value = city.optString("district"+(position+1));
        // convertView is not reused: each call inflates a fresh view, and the holder is only a
        // local container that is never attached to the view.
        View view = null;
        final ViewHolder viewHolder;
       if("isselect".equals(value)){
            //选中的城市
            view = layoutInflater.inflate(com.welvolor.bbwtt.R.layout.set_position_isselect_city_item,null);
            viewHolder = new ViewHolder();
            viewHolder.district = (TextView) view.findViewById(R.id.set_postition_isselect_item_id);
           // An empty selection shows the default label instead of a blank row.
           if(!"".equals(selectCityStr)){
               viewHolder.district.setText("" + selectCityStr);
           }else{
               //未选择城市时显示默认值
               viewHolder.district.setText("北部湾");
           }

        }else if("hotcity".equals(value)){
            //热门城市
            view = layoutInflater.inflate(R.layout.set_position_hotcity_item,null);
            viewHolder = new ViewHolder();
            viewHolder.nowPositionCity = (TextView) view.findViewById(R.id.set_postition_hotcity_head_now_location);
            // The located city shown here is also clickable and sends this same text through
            // onClick.
            viewHolder.nowPositionCity.setText(getCityPositionRersult);
            viewHolder.district = (TextView) view.findViewById(R.id.set_postition_hotcity_head_item_id);
            viewHolder.district.setText("热门城市");


            viewHolder.hotCity_NanNing = (TextView) view.findViewById(R.id.hotcity_nanning);
            viewHolder.hotCity_BeiHai = (TextView) view.findViewById(R.id.hotcity_beihai);
            viewHolder.hotCity_ChongZuo = (TextView) view.findViewById(R.id.hotcity_chongzuo);
            viewHolder.hotCity_FangChengGang = (TextView) view.findViewById(R.id.hotcity_fangchenggang);
            viewHolder.hotCity_QinZhou = (TextView) view.findViewById(R.id.hotcity_qinzhou);
            viewHolder.hotCity_YuLin = (TextView) view.findViewById(R.id.hotcity_yulin);
            viewHolder.hotCity_bbw = (TextView) view.findViewById(R.id.hotcity_bbw);

           //设置点击事件
           viewHolder.hotCity_NanNing.setOnClickListener(this);
           viewHolder.hotCity_BeiHai.setOnClickListener(this);
           viewHolder.hotCity_ChongZuo.setOnClickListener(this);
           viewHolder.hotCity_QinZhou.setOnClickListener(this);
           viewHolder.hotCity_YuLin.setOnClickListener(this);
           viewHolder.hotCity_FangChengGang.setOnClickListener(this);
           // The located-city label and all seven hot-city cells share this adapter's onClick,
           // which tells them apart by view id.
           viewHolder.nowPositionCity.setOnClickListener(this);
           viewHolder.hotCity_bbw.setOnClickListener(this);
        }else if("南宁市".equals(value)||"北海市".equals(value)||"钦州市".equals(value)||"防城港市".equals(value)||"玉林市".equals(value)||"崇左市".equals(value)){
            //有标签的城市列表
            view = layoutInflater.inflate(R.layout.set_position_city_havetop_item,null);
            viewHolder = new ViewHolder();
            viewHolder.district = (TextView) view.findViewById(R.id.set_postition_havetop_item_id);
            viewHolder.topCity = (TextView) view.findViewById(R.id.set_postition_item_top_id);

            // The header label and the row text both show the same city name.
            viewHolder.district.setText(city.optString("district"+(position+1)));
            viewHolder.topCity.setText(city.optString("district"+(position+1)));

            // Labelled rows report through onHotCityClick rather than onItemClick, so the listener
            // treats them like hot-city taps.
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    JSONObject result = new JSONObject();
                    try {
                        // The final position is captured, so the tap reads the same district key
                        // again when it fires.
                        result.put("nowSelectDsitrict",city.optString("district"+(position+1)));
                        PositionCityListViewAdapter.this.mOnItemClickListener.onHotCityClick(v,result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }else{
            //普通的城市列表
            view = layoutInflater.inflate(R.layout.set_position_city_item, null);
            viewHolder = new ViewHolder();
            viewHolder.district = (TextView) view.findViewById(R.id.set_postition_item_id);
            viewHolder.district.setText(city.optString("district"+(position+1)));
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("nowSelectDsitrict",city.optString("district"+(position+1)));
                        // Plain rows are the only ones that report through onItemClick.
                        PositionCityListViewAdapter.this.mOnItemClickListener.onItemClick(v,result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


        }
        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject result = new JSONObject();
            // Each hot-city id maps to a fixed city name. Ids not listed here, such as a row's
            // header label, produce no callback.
            if(view.getId() == R.id.hotcity_nanning){
                result.put("nowSelectDsitrict", "南宁市");
                this.mOnItemClickListener.onHotCityClick(view,result);

            }else if(view.getId() == R.id.hotcity_beihai){
                result.put("nowSelectDsitrict", "北海市");
                this.mOnItemClickListener.onHotCityClick(view,result);
            }else if(view.getId() == R.id.hotcity_chongzuo){
                result.put("nowSelectDsitrict","崇左市");
                this.mOnItemClickListener.onHotCityClick(view,result);
            }else if(view.getId()== R.id.hotcity_fangchenggang){
                result.put("nowSelectDsitrict","防城港市");
                this.mOnItemClickListener.onHotCityClick(view,result);

            }else if(view.getId() == R.id.hotcity_yulin){
                result.put("nowSelectDsitrict","玉林市");
                this.mOnItemClickListener.onHotCityClick(view,result);
            }else if(view.getId() == R.id.hotcity_qinzhou){
                result.put("nowSelectDsitrict","钦州市");
                this.mOnItemClickListener.onHotCityClick(view,result);
            }else if(view.getId()==R.id.set_postition_hotcity_head_now_location){
                // Sends the located-city text passed to the constructor, unchanged.
                result.put("nowSelectDsitrict",this.getCityPositionRersult);
                this.mOnItemClickListener.onHotCityClick(view,result);
            }else if(view.getId()==R.id.hotcity_bbw){
                result.put("nowSelectDsitrict","北部湾");
                this.mOnItemClickListener.onHotCityClick(view,result);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Each branch of getView fills in only its own fields and leaves the rest null.
     */
    private static class ViewHolder{
       private TextView district;
        private TextView topCity;
        private TextView hotCity_NanNing;
        private TextView hotCity_BeiHai;
        private TextView hotCity_ChongZuo;
        private TextView hotCity_QinZhou;
        private TextView hotCity_YuLin;
        private TextView hotCity_FangChengGang;
        private TextView nowPositionCity;
        private TextView hotCity_bbw;
    }

    /**
     * In both methods, data holds the chosen city under "nowSelectDsitrict".
     */
    public interface OnRecyclerViewItemClickListener{
        void onHotCityClick(View view , JSONObject data);
        void onItemClick(View view ,JSONObject data);
    }


}
