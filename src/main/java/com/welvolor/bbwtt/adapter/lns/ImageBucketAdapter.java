/*
 * Binds ImageBucket albums to rows. Each row shows the album name, the image count followed by 张,
 * a selection mark from the bucket's selected flag, and the first image loaded by Glide from its
 * file path. Rows are recycled through convertView, so the fields are rewritten for each position.
 */
package com.welvolor.bbwtt.adapter.lns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.model.ImageBucket;

import java.io.File;
import java.util.List;

/**
 * The albums: first image, name, number of images, and a mark on the picked one.
 */
public class ImageBucketAdapter extends BaseAdapter {
    private Context context;
    private List<ImageBucket> buckets;

    public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only the contents of its views are rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_item_image_bucket, parent, false);
        }
        ImageBucket bucket = buckets.get(position);
        ((TextView) convertView.findViewById(R.id.bucket_name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.bucket_count)).setText(bucket.imageList.size() + "张");
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not they
        // are picked.
        convertView.findViewById(R.id.bucket_selected).setVisibility(bucket.selected ? View.VISIBLE : View.INVISIBLE);
        ImageView cover = (ImageView) convertView.findViewById(R.id.bucket_cover);
        // Only an album with at least one image starts a load; the cover is the first item's
        // sourcePath, read as a local file.
        if (bucket.imageList.size() > 0) {
            Glide.with(context).load(new File(bucket.imageList.get(0).sourcePath)).placeholder(R.drawable.me_image_default).into(cover);
        }
        return convertView;
    }
}
