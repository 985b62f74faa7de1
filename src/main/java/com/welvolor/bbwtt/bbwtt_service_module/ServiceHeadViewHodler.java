/*
 * Builds the service list's header once, in the constructor, from a JSON array of categories. For
 * each entry it inflates a tile, loads the icon from the network and shows the name. It also wires
 * a tap that opens ArticlesOriginActivity with that entry's fid and name. The header reflects the
 * array as it was when the holder was made, and later changes to the array are not picked up.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.welvolor_utills.allen.AllenCustomTools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service list's header: one entry per service category ({fid, name, icon}); an entry opens
 * that forum.
 */
public class ServiceHeadViewHodler extends RecyclerView.ViewHolder {

    public ServiceHeadViewHodler(View itemView, LayoutInflater inflater, JSONArray sectionList, final Context context) {
        super(itemView);
        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.service_head_container);
        // Tiles are appended in array order, and an empty array leaves the container empty.
        for (int i = 0; i < sectionList.length(); i++) {
            // The entry is final so that each tile's click listener keeps its own entry.
            final JSONObject section = sectionList.optJSONObject(i);
            // Inflating against the container without attaching gives the tile LinearLayout
            // params; addView below attaches it.
            View item = inflater.inflate(R.layout.service_head_item, container, false);
            AllenCustomTools.loadNetWorkImage(context, (ImageView) item.findViewById(R.id.service_head_item_icon), section.optString("icon"));
            ((TextView) item.findViewById(R.id.service_head_item_name)).setText(section.optString("name"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticlesOriginActivity.class);
                    // optString yields "" for a missing key, so a tile without fid still opens the
                    // activity, with an empty fid.
                    intent.putExtra("fid", section.optString("fid"));
                    intent.putExtra("forum_name", section.optString("name"));
                    context.startActivity(intent);
                }
            });
            container.addView(item);
        }
    }
}
