/*
 * Binds a list of JSONObject categories into rows showing an icon, a name, post and member counts,
 * and a join label, and reports clicks through OnRecyclerViewItemClickListener. A row whose
 * "joined" value is "1" shows the joined style, with no click handler on its label. Otherwise,
 * tapping the label calls fenLeiOnItemClickJionBTIsJion and marks the row joined in place when
 * isLogin is true, or calls fenLeiOnItemClickJionBTNoJion when it is false. Tapping elsewhere on
 * the row calls viewShaiShaiDetial. setOnItemClickListener must be called before any click, since
 * the listener is used without a null check.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShaiShaiFenLeiAdapter extends BaseAdapter implements View.OnClickListener{
    private List rootlist;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set only at construction; the adapter does not notice later login changes.
     */
    private boolean isLogin;
    public interface OnRecyclerViewItemClickListener {
        void fenLeiOnItemClickJionBTNoJion(JSONObject jsonObject);
        void fenLeiOnItemClickJionBTIsJion(JSONObject jsonObject);
        void viewShaiShaiDetial(JSONObject jsonObject);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;



    public ShaiShaiFenLeiAdapter(Context context, List rootlist, boolean isLogin) {
        this.rootlist=rootlist;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isLogin=isLogin;
    }



    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getCount() {
        return rootlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's JSONObject; the data stays in
        // rootlist.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JSONObject jsonObject= (JSONObject) rootlist.get(position);
        // A fresh row is inflated on every call, so a joined row's label can never keep a click
        // listener left over from an earlier row.
        convertView = inflater
                .inflate(R.layout.shaishai_fenlei_item, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.shaishai_is_not_jion_item_imge);
        AllenCustomTools.loadNetWorkImage(context,imageView,jsonObject.optString("icon"));
        TextView title = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_name);
        title.setText(jsonObject.optString("name"));
        TextView bottomLable = (TextView) convertView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
        // optString yields an empty string for a missing key, so a missing count shows as nothing
        // after its prefix.
        bottomLable.setText("帖子:"+jsonObject.optString("posts")+
                "  成员:"+jsonObject.optString("membernum"));
        final TextView isJionLable=(TextView) convertView.findViewById(R.id.shaishai_fenlei_juge_isjion_ornot);
        if ("1".equals(jsonObject.optString("joined"))){
            isJionLable.setText("已加入");
            isJionLable.setTextColor(Color.parseColor("#e5e5e5"));
            isJionLable.setBackgroundResource(R.drawable.shaishai_itenfram_isjionlable);
        }else{
            isJionLable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin){
                        // The listener is told before "joined" is set to "1", so it sees the
                        // unjoined object. put then edits that same object and set stores it back
                        // at its position, so a rebuilt row shows the joined style. If put throws,
                        // the error is printed and the label is still restyled.
                        mOnItemClickListener.fenLeiOnItemClickJionBTIsJion(jsonObject);
                        try {
                            jsonObject.put("joined","1");
                            rootlist.set(position,jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        isJionLable.setText("已加入");
                        isJionLable.setTextColor(Color.parseColor("#e5e5e5"));
                        isJionLable.setBackgroundResource(R.drawable.shaishai_itenfram_isjionlable);

                    }else {
                        mOnItemClickListener.fenLeiOnItemClickJionBTNoJion(jsonObject);
                    }
                }
            });
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.viewShaiShaiDetial(jsonObject);
            }
        });


        return convertView;
    }
}
