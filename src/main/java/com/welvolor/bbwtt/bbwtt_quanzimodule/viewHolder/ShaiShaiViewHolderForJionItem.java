/*
 * Holds the views of one joined-item row, so an adapter can fill the icon, name, bottom text and
 * exit button without searching the layout again.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

public class ShaiShaiViewHolderForJionItem extends RecyclerView.ViewHolder {
    public ImageView useIcon;//图标
    public TextView title;//名称
    public TextView message;//下方信息
    public LinearLayout linearLayout;//点击测试
    public Button exitBt;//退出模块的按钮

    public ShaiShaiViewHolderForJionItem(View itemView) {
        super(itemView);
        // Each lookup runs once per holder, and each cast needs the inflated layout to contain
        // that id with that view type, or it throws ClassCastException.
        useIcon= (ImageView) itemView.findViewById(R.id.shaishai_is_not_jion_item_imge);
        title= (TextView) itemView.findViewById(R.id.shaishai_is_not_jion_item_name);
        message= (TextView) itemView.findViewById(R.id.shaishai_is_not_jion_item_bottom_lable);
        linearLayout= (LinearLayout) itemView.findViewById(R.id.shaishai_jion_item_liner_layout);
        // The exit button is the only view this holder keeps that ShaiShaiViewHolderForJionItem2
        // does not.
        exitBt= (Button) itemView.findViewById(R.id.shaishai_jion_item_btnDelete);


    }
}
