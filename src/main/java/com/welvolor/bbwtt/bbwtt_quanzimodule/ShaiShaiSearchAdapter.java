/*
 * Adapts a list of group JSON objects for a ListView. Each row shows the group's icon, name,
 * thread count and post count, and a tap passes the group's fid to the listener set through
 * setOnItemClickListener.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;

import java.util.List;

import org.json.JSONObject;

public class ShaiShaiSearchAdapter extends BaseAdapter implements View.OnClickListener {
    //使用ListView
    Context context;
    private android.view.LayoutInflater inflater;
    /**
     * Holds the caller's list object itself, so when the activity clears it and calls
     * notifyDataSetChanged, the rows empty out.
     */
    private List list;
    public ShaiShaiSearchAdapter(Context context, List list) {
        this.context = context;
        this.list=list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return i;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void onClick(View view) {
//不需要做什么

    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {

        this.mOnItemClickListener = listener;

    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each element must be a JSONObject; any other type fails this cast.
        final JSONObject json= (JSONObject) list.get(i);
        Log.d("aalen",json+"");
        // A new row is inflated on every call; the recycled view passed in is not reused.
        View views = inflater.inflate(R.layout.search_result_shaishai_item, null);
        ImageView image=(ImageView)views.findViewById(R.id.search_result_shaishaiitem_imge);
        AllenCustomTools.loadNetWorkImage(context,image,json.optString("icon"));
        TextView tieziNmber=(TextView)views.findViewById(R.id.search_result_shaishaiitem_tiezi_number);
        TextView name=(TextView)views.findViewById(R.id.search_result_shaishaiitem_name);
        name.setText(json.optString("name"));
        tieziNmber.setText("帖子："+json.optString("threads"));
        TextView huiFuNumber=(TextView)views.findViewById(R.id.search_result_shaishaiitem_huifu_number);
        huiFuNumber.setText("回复："+json.optString("posts"));
        //设置Item点击事件的监听
        {
            // A listener must be set before a row is tapped, since this click calls it without a
            // null check.
            views.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // optString gives "" when a group has no fid, and that empty value is passed
                    // on.
                    mOnItemClickListener.onItemClick(json.optString("fid"));
                }
            });}

    return views;
    }
}
