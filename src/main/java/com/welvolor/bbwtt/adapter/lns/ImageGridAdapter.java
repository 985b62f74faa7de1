/*
 * Binds one album's ImageItem list to a grid. Each cell loads its image file with Glide, showing a
 * default drawable until the image arrives. The selection mask and the tick are shown or hidden
 * together, following isSelected. Cells are recycled, so each call rewrites the image and both
 * overlays.
 */
package com.welvolor.bbwtt.adapter.lns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.model.ImageItem;

import java.io.File;
import java.util.List;

/**
 * The images of one album; a picked image is tinted and ticked.
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> items;

    public ImageGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_item_image_grid, parent, false);
        }
        ImageItem item = items.get(position);
        Glide.with(context).load(new File(item.sourcePath)).placeholder(R.drawable.me_image_default).into((ImageView) convertView.findViewById(R.id.grid_image));
        // One visibility value drives both overlays so they always agree; GONE removes them from
        // the layout when the item is not picked.
        int selected = item.isSelected ? View.VISIBLE : View.GONE;
        convertView.findViewById(R.id.grid_selected_mask).setVisibility(selected);
        convertView.findViewById(R.id.grid_selected).setVisibility(selected);
        return convertView;
    }
}
