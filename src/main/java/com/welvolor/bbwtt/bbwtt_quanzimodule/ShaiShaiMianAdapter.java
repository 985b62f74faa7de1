/*
 * Feeds a RecyclerView from rootList: element 1 is the list of joined categories and element 2 the
 * list of recommended ones, both holding JSONObjects. When isLogin is true, position 0 is a label
 * header (type 2), and each later position shows a joined category with an exit button. When it is
 * false, position 0 is a login prompt that opens LoginActivity (type 1), and later positions show
 * recommended categories. A row at position p shows list index p - 1. Tapping a row opens
 * ArticlesOriginActivity with the category's "fid" and a "joined" flag. Exit taps go to the
 * OnRecyclerViewItemClickListener, which must be set before they happen.
 */
package com.welvolor.bbwtt.bbwtt_quanzimodule;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lj.ArticlesOriginActivity;
import com.welvolor.bbwtt.bbwtt_quanzimodule.viewHolder.ShaiShaiViewHolderForJionItem;
import com.welvolor.bbwtt.bbwtt_quanzimodule.viewHolder.ShaiShaiViewHolderForJionItem2;
import com.welvolor.bbwtt.bbwtt_quanzimodule.viewHolder.ShaiShaiViewHolderForJionLable;
import com.welvolor.bbwtt.bbwtt_quanzimodule.viewHolder.ShaiShaiViewHolderForNotJionItem;
import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;

public class ShaiShaiMianAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater layoutInflater = null;
    private boolean randomNumber = true;
    private Context context;
    private List rootList,jionList,remindList;
    private boolean isLogin;
    private int jionLenth,remindLength,remindNumber1,remindNumber2,remindNumber3,serviceDataRemindLenth;
    public interface OnRecyclerViewItemClickListener {
        void exitQuanZiBT(JSONObject jsonObject,int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    /**
     * rootList must have at least three elements, with Lists at indexes 1 and 2, or the casts and
     * get calls here throw.
     */
    public ShaiShaiMianAdapter(Context context, List rootList,Boolean isLogin) {
        this.context=context;
        this.rootList=rootList;
        this.isLogin=isLogin;
        // jionList is the list object found at index 1 right now. checkUserJion reads this object,
        // while counting, typing and binding re-read rootList each time. So if element 1 is later
        // replaced, checkUserJion keeps using the old list.
        this.jionList= (List) rootList.get(1);
        this.remindList= (List) rootList.get(2);
        layoutInflater = LayoutInflater.from(context);

        // These sizes are taken once here and are not refreshed when the lists change.
        this.jionLenth = ((List) rootList.get(1)).size();
        this.remindLength = 3 ;
        this.serviceDataRemindLenth= ((List) rootList.get(2)).size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /*
     * rootList:
     * 1:我的分类
     * 2:推荐分类
     * =====viewType======
     * 1:登录提示视图
     * 2:已加入标签视图
     * 3:已加入分类视图
     * 4:未登录推荐分类视图
     */

    @Override
    public void onClick(View v) {
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.shaishai_layout_not_login_item, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,LoginActivity.class);
                    context.startActivity(intent);
                }
            });
            holder = new ShaiShaiViewHolderForNotJionItem(view);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.shaishai_layout_has_jion_lable_item, parent, false);
            holder = new ShaiShaiViewHolderForJionLable(view);
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.quanzi_user_has_login_jion_item, parent, false);
            holder = new ShaiShaiViewHolderForJionItem(view);
        } else {
            View view = layoutInflater.inflate(R.layout.quanzi_user_no_login_item, parent, false);
            holder = new ShaiShaiViewHolderForJionItem2(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (isLogin){
            // With no joined items the count is 1 and the only row is the type 2 label, so there
            // is nothing to bind.
            if (((List)rootList.get(1)).size()==0){
                //没有已加入项目，只显示标签
            }else {
                //有join 项目
                if (position==0){
                    //no-op
                }else {
                    // The cast to the joined-row holder relies on getItemViewType returning 3 for
                    // every position above 0 when logged in with joined items.
                    final JSONObject jsonObject = (JSONObject) ((List)rootList.get(1)).get(position-1);
                    ((ShaiShaiViewHolderForJionItem) holder).title.setText(jsonObject.optString("name"));
                    ((ShaiShaiViewHolderForJionItem) holder).message.setText(jsonObject.optString("description"));
                    Picasso.with(context).load(jsonObject.optString("icon")).into(((ShaiShaiViewHolderForJionItem) holder).useIcon);
                    ((ShaiShaiViewHolderForJionItem)holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,ArticlesOriginActivity.class);
                            intent.putExtra("fid",jsonObject.optString("fid"));
                            intent.putExtra("joined","1");
                            context.startActivity(intent);
                        }
                    });
                    ((ShaiShaiViewHolderForJionItem)holder).exitBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the adapter position captured at bind time, which is one more
                            // than the item's index in the joined list; for example, the first
                            // joined item is reported with position 1.
                            mOnItemClickListener.exitQuanZiBT(jsonObject,position);
                        }
                    });
                }
            }
        }else {
            if(position==0){
                //no-op

            }else {
                // Recommended rows read element 2 of rootList, offset by one for the login prompt
                // at position 0.
                final JSONObject jsonObject=(JSONObject) ((List)rootList.get(2)).get(position-1);
                ((ShaiShaiViewHolderForJionItem2) holder).title.setText(jsonObject.optString("name"));
                ((ShaiShaiViewHolderForJionItem2) holder).message.setText(jsonObject.optString("description"));
                // Recommended icons load from a fixed image host with the "icon" value appended,
                // while joined icons use the value as given.
                Picasso.with(context).load("http://images.example/"+jsonObject.optString("icon")).into(((ShaiShaiViewHolderForJionItem2) holder).useIcon);
                ((ShaiShaiViewHolderForJionItem2)holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,ArticlesOriginActivity.class);
                        intent.putExtra("fid",jsonObject.optString("fid"));
                        // Sends "0" to mark the opened category as not joined; joined rows send
                        // "1".
                        intent.putExtra("joined","0");
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Logged in with three joined items this gives 4 rows (the label plus three); with none it
        // gives 1. Logged out with five recommended items it gives 6.
        return isLogin? ((List)rootList.get(1)).size()==0?1:((List)rootList.get(1)).size()+1:
                ((List)rootList.get(2)).size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Logged in with two joined items, positions 0 to 2 get types 2, 3, 3; logged out,
        // position 0 is always type 1 and every later position type 4.
        return isLogin? ((List)rootList.get(1)).size()==0?2:position ==0?2: 3:
                position ==0?1: 4;
    }

    /**
     * Returns false when fid equals a joined fid and true otherwise, including on an empty
     * list. The match is exact string equality.
     */
    boolean checkUserJion(String fid){
        for (int i = 0;i< jionList.size();i++){
            String idJion=((JSONObject)jionList.get(i)).optString("fid");
            // fid must be non-null, because equals is called on it.
            if (fid.equals(idJion)){
                return false;
            }
        }
        return true;
    }
}
