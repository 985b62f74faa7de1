/*
 * Binds a JSONArray of forum posts to a RecyclerView, choosing one of three row layouts by how
 * many attachment_urls a post has. getItemViewType returns 0, 1 or 3. onCreateViewHolder maps 0
 * and 1 to their holders and anything else to the three-image holder. onBindViewHolder branches on
 * the holder class to fill in the title, an author, reply-count and date line, and the images
 * through Glide. It also sets a tap that opens ArticlesDetailsActivity with the post's tid and
 * forum_name.
 */
package com.welvolor.bbwtt.bbwtt_homemodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bbwtt_homemodule.articledetialmodule.view.ArticlesDetailsActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.viewholder.HomeModuleTuiJian0ImgHolder;
import com.welvolor.bbwtt.bbwtt_homemodule.viewholder.HomeModuleTuiJian1ImgHolder;
import com.welvolor.bbwtt.bbwtt_homemodule.viewholder.HomeModuleTuiJian3ImgHolder;

import org.json.JSONArray;

public class TuiJianListItemAdapter extends RecyclerView.Adapter {

    private Context mcontext;
    private LayoutInflater inflater;
    /**
     * Stored by reference and read on every count, type lookup and bind, so it must be non-null
     * and each element must be a JSON object.
     */
    private JSONArray jsonArray;


    public TuiJianListItemAdapter(Context context, JSONArray jsonArray){
        this.jsonArray = jsonArray;
        mcontext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//加载不同的布局文件
        RecyclerView.ViewHolder holder;
        if(viewType==0){
            View view = inflater.inflate(R.layout.home_model_tuijian_0_img_item,parent,false);
            holder = new HomeModuleTuiJian0ImgHolder(view);
            return holder;

        }else if(viewType==1){
            View view = inflater.inflate(R.layout.home_model_tuijian_1_img_item,parent,false);
            holder = new HomeModuleTuiJian1ImgHolder(view);
            return holder;

        }else{
            // Any view type other than 0 or 1 lands here, which covers the 3 returned by
            // getItemViewType.
            View view = inflater.inflate(R.layout.home_model_tuijian_3_img_item,parent,false);
            holder = new HomeModuleTuiJian3ImgHolder(view);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class rather than view type, so each branch matches the layout
        // created in onCreateViewHolder.
        if(holder instanceof HomeModuleTuiJian0ImgHolder){
            ((HomeModuleTuiJian0ImgHolder) holder).title.setText(jsonArray.optJSONObject(position).optString("subject"));

            ((HomeModuleTuiJian0ImgHolder) holder).title.setTextColor(Color.parseColor("#000000"));
            ((HomeModuleTuiJian0ImgHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the tap reads tid and forum_name from
                    // that index of the array when clicked.
                    Intent intent = new Intent(mcontext, ArticlesDetailsActivity.class);
                    intent.putExtra("tid",jsonArray.optJSONObject(position).optString("tid"));
                    intent.putExtra("forum_name",jsonArray.optJSONObject(position).optString("forum_name"));
                    mcontext.startActivity(intent);
                }
            });


            String author = jsonArray.optJSONObject(position).optString("author");
            String dateline = jsonArray.optJSONObject(position).optString("dateline");
            String replies = jsonArray.optJSONObject(position).optString("replies");
            // Example: author "A" and replies "5" give 作者： A, three spaces, 5评论, three spaces,
            // then the dateline; a missing key gives an empty field rather than an exception.
            String str = "作者： "+author +"   "+replies +"评论   "+dateline;
            ((HomeModuleTuiJian0ImgHolder) holder).textRpise.setText(str);

        }else if(holder instanceof HomeModuleTuiJian1ImgHolder){

            ((HomeModuleTuiJian1ImgHolder) holder).title.setText(jsonArray.optJSONObject(position).optString("subject"));
            ((HomeModuleTuiJian1ImgHolder) holder).title.setTextColor(Color.parseColor("#000000"));
            String author = jsonArray.optJSONObject(position).optString("author");
            String dateline = jsonArray.optJSONObject(position).optString("dateline");
            String replies = jsonArray.optJSONObject(position).optString("replies");
            String str = "作者： "+author +"   "+replies +"评论 "+dateline;
            ((HomeModuleTuiJian1ImgHolder) holder).repise.setText(str);
            ((HomeModuleTuiJian1ImgHolder) holder).setOnClikListen(jsonArray.optJSONObject(position).optString("tid"),jsonArray.optJSONObject(position).optString("forum_name"),mcontext);

            JSONArray imaArray = jsonArray.optJSONObject(position).optJSONArray("attachment_urls");
            // Only the first URL is loaded, so a post with two attachment_urls still shows one
            // image.
            Glide.with(mcontext).load(imaArray.optString(0)).into(((HomeModuleTuiJian1ImgHolder) holder).imageView);
        }else{
            ((HomeModuleTuiJian3ImgHolder) holder).title.setText(jsonArray.optJSONObject(position).optString("subject"));
            ((HomeModuleTuiJian3ImgHolder) holder).title.setTextColor(Color.parseColor("#000000"));
            String author = jsonArray.optJSONObject(position).optString("author");
            String dateline = jsonArray.optJSONObject(position).optString("dateline");
            String replies = jsonArray.optJSONObject(position).optString("replies");
            String str = "作者： "+author +"   "+replies +"评论   "+dateline;
            ((HomeModuleTuiJian3ImgHolder) holder).repise.setText(str);
            JSONArray imaArray = jsonArray.optJSONObject(position).optJSONArray("attachment_urls");
            // Three fixed indices: a post with five URLs shows the first three and ignores the
            // rest.
            Glide.with(mcontext).load(imaArray.optString(0)).into(((HomeModuleTuiJian3ImgHolder) holder).imageView01);
            Glide.with(mcontext).load(imaArray.optString(1)).into(((HomeModuleTuiJian3ImgHolder) holder).imageView02);
            Glide.with(mcontext).load(imaArray.optString(2)).into(((HomeModuleTuiJian3ImgHolder) holder).imageView03);

            ((HomeModuleTuiJian3ImgHolder) holder).setOnClikListen(jsonArray.optJSONObject(position).optString("tid"),jsonArray.optJSONObject(position).optString("forum_name"),mcontext);

        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    @Override
    public int getItemViewType(int position) {//判断为什么 Item类型
        // optJSONArray returns null when the key is missing or not an array, so each item needs an
        // attachment_urls array before length() is called on it.
        JSONArray jsonArray1 = jsonArray.optJSONObject(position).optJSONArray("attachment_urls");
        if(jsonArray1.length()==0){
            return 0;
        }else if(jsonArray1.length()==1||jsonArray1.length()==2) {
            return 1;
        }else{
            return 3;
        }
    }

}
