/*
 * Feeds a RecyclerView one header row followed by one row per entry of the article JSONArray.
 * getItemViewType reads each article's isBottom flag and the size of its attachment_urls array to
 * pick a view type. onCreateViewHolder inflates the matching layout and attaches a click handler.
 * onBindViewHolder fills the holder's text and images from the same JSONObject and stores it as
 * the row view's tag. The click handler reads that tag back, so a tap reports the article the row
 * was last bound to. Articles are indexed as position minus mHeaderCount, and the section array
 * goes only to the header holder.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welvolor.bbwtt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * The constructor overwrites both empty defaults with its arguments, so the adapter reads the
     * caller's arrays themselves.
     */
    private JSONArray allServiceSectionList = new JSONArray();    //储存所有服务分区信息列表 JsonOnject
    private JSONArray someSectionArticleList = new JSONArray();     //储存部分分区文章信息列表
    private Context context;
    public final static int ITEM_TYPE_HEADER = 0;
    public final static int ITEM_TYPE_CONTENT = 1;
    /**
     * getItemViewType returns the literal 3 for articles with two attachment URLs, and
     * onCreateViewHolder maps that to the one-image layout.
     */
    public final static int ITEM_TYPE_CONTENT_NO_IMAGE = 3;
    private LayoutInflater inflater;
    /**
     * This is the offset between adapter positions and article indexes: with 1, position 0 is the
     * header and position 3 shows article 2.
     */
    private int mHeaderCount = 1;//头部View个数

    //条目点击
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //接口回调

    public static interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped row view and the JSONObject that onBindViewHolder stored as that
         * view's tag.
         */
        void onItemClick(View view, JSONObject jsonObject);//第二个参数为条目的数据
    }

    /**
     * topestList becomes the article list, while allServiceSectionList is only handed to the
     * header holder; the inflater is created once and reused for every row.
     */
    public ServiceAdapter(Context context, JSONArray allServiceSectionList, JSONArray topestList) {
        this.allServiceSectionList = allServiceSectionList;
        this.someSectionArticleList = topestList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //使Item能被点击
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Content rows call this listener on every tap, so it should be set before such rows can
        // be clicked.
        mOnItemClickListener = listener;
    }

    //返回当前position的视图类型
    @Override
    public int getItemViewType(int position) {
        // Starts as the no-image type and is overwritten from the attachment count; the bottom
        // case returns early instead.
        int type = ITEM_TYPE_CONTENT;
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部View
            type = ITEM_TYPE_HEADER;

        } else {//内容项
            // Same offset as getItemCount: with one header, position 4 reads article 3.
            JSONObject json = someSectionArticleList.optJSONObject(position - mHeaderCount);
            String isbootom = json.optString("isBottom");
            // An article with isBottom equal to "yes" gets type 5 whatever its attachments; that
            // type gets the bottom layout with no click handler.
            if ("yes".equals(isbootom)) {
                //底部项
                return 5;
            } else {
                JSONArray imageJuge = json.optJSONArray("attachment_urls");

                // Attachment count to type: missing or 0 gives 1, 1 gives 2, 2 gives 3, 3 gives 4,
                // more than 3 gives 6. For example, 5 URLs yield 6, which lands in the final else
                // of onCreateViewHolder.
                if (imageJuge == null || imageJuge.length() == 0) {
                    type = ITEM_TYPE_CONTENT;
                } else {
                    if (imageJuge.length() == 1) {
                        type = 2;
                    } else {
                        if (imageJuge.length() == 2) {
                            type = 3;
                        } else {
                            if (imageJuge.length() == 3) {
                                type = 4;
                            } else {
                                type = 6;
                            }
                        }
                    }
                }
            }
        }
        return type;
    }

    //产生Item视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type reaches some branch, so holder is always assigned. Types 2 and 3 share
        // the one-image layout, and 4, 6 and any other unmatched value share the three-image
        // layout.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_TYPE_HEADER) {
            View view = inflater.inflate(R.layout.service_head_layout, parent, false);
            holder = new ServiceHeadViewHodler(view, inflater,this.allServiceSectionList,context);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            View view = inflater.inflate(R.layout.service_article_section_item_no_image, parent, false);
            // The handler takes the article from the view's tag, which onBindViewHolder sets, so
            // the value it passes comes from the most recent bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                }
            });
            holder = new ServiceListItemViewHodlerNoImage(view);
        } else if (viewType == 2 || viewType == 3) {
            View view = inflater.inflate(R.layout.service_article_section_item_1image, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                }
            });
            holder = new ServiceListItemViewHodlerOneImage(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.service_article_section_item_3image, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                }
            });
            holder = new ServiceListItemViewHodlerThreedImage(view);
        }else if (viewType == 5){
            View view = inflater.inflate(R.layout.service_arcicle_bottom_item,parent,false);
            // The bottom row gets no click handler, and onBindViewHolder binds nothing to it.
            holder = new ServiceBottomViewHodler(view);
        }
        else {
            View view = inflater.inflate(R.layout.service_article_section_item_3image, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, (JSONObject) v.getTag());
                }
            });
            holder = new ServiceListItemViewHodlerThreedImage(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header rows match none of the branches below, so no article is looked up for position 0.
        if (holder instanceof ServiceHeadViewHodler) {//头部无需绑定数据

        }
        //内容项
        if (holder instanceof ServiceListItemViewHodlerOneImage) {

            // Uses the same offset as getItemViewType, so the bound article is the one whose
            // attachments chose this view type.
            JSONObject jsonObject = someSectionArticleList.optJSONObject(position - mHeaderCount);

            JSONArray imageArray = null;
            try {
                // getJSONArray throws when attachment_urls is missing, and the catch then skips
                // only the image while the text below is still set. For a two-URL article only URL
                // 0 is loaded.
                imageArray = jsonObject.getJSONArray("attachment_urls");
                Glide.with(context).load(imageArray.getString(0)).into(((ServiceListItemViewHodlerOneImage) holder).sectionListArticleImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((ServiceListItemViewHodlerOneImage) holder).sectionListArticleTitle.setText(jsonObject.optString("subject"));
            ((ServiceListItemViewHodlerOneImage) holder).sectionListArticleAuthor.setText("楼主： " + jsonObject.optString("author_display"));
            ((ServiceListItemViewHodlerOneImage) holder).sectionListArticleDate.setText("最后发表： " + jsonObject.optString("dateline"));
            ((ServiceListItemViewHodlerOneImage) holder).modleNmae.setText(jsonObject.optString("forum_name"));
            ((ServiceListItemViewHodlerOneImage) holder).articleJson = jsonObject;
            //给item加tag
            holder.itemView.setTag(jsonObject);

        } else if (holder instanceof ServiceListItemViewHodlerNoImage) {
            JSONObject jsonObject = someSectionArticleList.optJSONObject(position - mHeaderCount);

            ((ServiceListItemViewHodlerNoImage) holder).sectionListArticleTitle.setText(jsonObject.optString("subject"));
            ((ServiceListItemViewHodlerNoImage) holder).sectionListArticleAuthor.setText("楼主： " + jsonObject.optString("author_display"));
            ((ServiceListItemViewHodlerNoImage) holder).sectionListArticleDate.setText("最后发表： " + jsonObject.optString("dateline"));
            ((ServiceListItemViewHodlerNoImage) holder).modleName.setText(jsonObject.optString("forum_name"));
            ((ServiceListItemViewHodlerNoImage) holder).articleJson = jsonObject;
            // This tag is what the click handler passes on to the listener.
            holder.itemView.setTag(jsonObject);
        } else if (holder instanceof ServiceListItemViewHodlerThreedImage) {

            JSONObject jsonObject = someSectionArticleList.optJSONObject(position - mHeaderCount);

            ((ServiceListItemViewHodlerThreedImage) holder).sectionListArticleTitle.setText(jsonObject.optString("subject"));
            ((ServiceListItemViewHodlerThreedImage) holder).sectionListArticleAuthor.setText("楼主： " + jsonObject.optString("author_display"));
            ((ServiceListItemViewHodlerThreedImage) holder).sectionListArticleDate.setText("最后发表： " + jsonObject.optString("dateline"));
            ((ServiceListItemViewHodlerThreedImage) holder).modleName.setText(jsonObject.optString("forum_name"));
            ((ServiceListItemViewHodlerThreedImage) holder).articleJson = jsonObject;
            // Loads URLs 0 to 2 in order, so an article with more than three URLs shows only the
            // first three. If one lookup throws, the images already requested stay and the rest
            // are skipped.
            try {
                JSONArray imageArray = jsonObject.getJSONArray("attachment_urls");
                Glide.with(context).load(imageArray.getString(0)).into(((ServiceListItemViewHodlerThreedImage) holder).service3ItemImage1);
                Glide.with(context).load(imageArray.getString(1)).into(((ServiceListItemViewHodlerThreedImage) holder).service3ItemImage2);
                Glide.with(context).load(imageArray.getString(2)).into(((ServiceListItemViewHodlerThreedImage) holder).service3ItemImage3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.itemView.setTag(jsonObject);
        }

    }

    @Override
    public int getItemCount() {
        // One header row plus one row per article: 10 articles give 11 positions.
        return someSectionArticleList.length() + mHeaderCount;//多了一个头部view
    }

    public int getContenItemCount() {
        // Counts articles only, leaving out the header row that getItemCount adds.
        return someSectionArticleList.length();
    }
}
