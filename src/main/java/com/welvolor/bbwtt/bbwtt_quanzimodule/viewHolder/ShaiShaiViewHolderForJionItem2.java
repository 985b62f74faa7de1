/*
 * Holds the icon, name, bottom text and clickable layout of a joined-item row, like
 * ShaiShaiViewHolderForJionItem but with no exit button.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

public class ShaiShaiViewHolderForJionItem2 extends RecyclerView.ViewHolder {
    public ImageView useIcon;//图标
    public TextView title;//名称
    public TextView message;//下方信息
    public LinearLayout linearLayout;//点击测试


    public ShaiShaiViewHolderForJionItem2(View itemView) {
        super(itemView);
        // Lookups run once per holder and use the same four ids as ShaiShaiViewHolderForJionItem.
        useIcon= (ImageView) itemView.findViewById(R.id.shaishai_is_not_jion_item_imge);
        title= (TextView) itemView.findViewById(R.id.shaishai_is_not_jion_item_name);
        message= (TextView) itemView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
        linearLayout= (LinearLayout) itemView.findViewById(R.id.shaishai_jion_item_liner_layout);
    }
}
