/*
 * Gives a RecyclerView exactly one row, inflated from the no-network layout, so a list can show
 * that message in place of its content; no per-position data is bound.
 */
package com.welvolor.bbwtt.bbwtt_service_module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.bbwtt.R;

/**
 * The list shown without network: one "no network" row.
 */
public class NoNetWorkListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;

    public NoNetWorkListViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the row take the list's layout params,
        // while RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.no_network_item, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one, so the only position ever bound is 0.
        return 1;
    }
}
