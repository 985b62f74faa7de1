/*
 * Loads every channel once in onCreate into modules and binds each row of the list to it. A box
 * change writes the new state through ModuleUtil, reloads the whole table and redraws the list, so
 * modules matches the table after each change. A name tap may first show a hidden channel that
 * same way, then counts the shown rows above it to get the index it returns. Both exits finish
 * with RESULT_OK, so only the "position" extra tells an open from a plain back.
 */
package com.welvolor.bbwtt.unknown_resource.selectModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bean.ModuleListBean;
import com.welvolor.bbwtt.welvolor_utills.db.ModuleUtil;

import java.util.List;

/**
 * 版块管理: every home channel with its shown/hidden box. A box shows or hides the channel; a tap on
 * a name opens that channel on the home tab. Both ways back return RESULT_OK so the tabs are
 * rebuilt; opening adds extra "position", the channel's index among the shown ones.
 */
public class selectActivity extends Activity {

    /**
     * Rows in the table's order (orders, then id), replaced as a whole by setState, so the adapter
     * reads this field anew on every call rather than keeping an old list.
     */
    private List<ModuleListBean> modules;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_select_module_layout);
        findViewById(R.id.home_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must be loaded before the adapter is set, since getCount reads it; an empty table gives
        // an empty list.
        modules = ModuleUtil.queryAllModule(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return modules.size();
            }

            @Override
            public Object getItem(int position) {
                return modules.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, which is safe because text, box state and both
                // listeners are set again below on every bind.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(selectActivity.this).inflate(R.layout.home_select_module_item, parent, false);
                final ModuleListBean module = modules.get(position);
                TextView name = (TextView) view.findViewById(R.id.home_select_item_name);
                CheckBox state = (CheckBox) view.findViewById(R.id.home_select_item_state);
                name.setText(module.getTitle());
                // Only "1" shows as checked; "0", any other value or null shows unchecked.
                state.setChecked("1".equals(module.getState()));
                // 推荐 is always the first page.
                state.setEnabled(!"0".equals(module.getFid()));
                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChecked already holds the toggled value when onClick runs, so it is
                        // the state to store; the disabled box of fid "0" gets no clicks.
                        setState(module, ((CheckBox) v).isChecked() ? "1" : "0");
                    }
                });
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the row index among all channels, shown or hidden; open turns it
                        // into an index among shown channels.
                        open(position);
                    }
                });
                return view;
            }
        };
        ((ListView) findViewById(R.id.home_select_list)).setAdapter(adapter);
    }

    /**
     * Re-reads every row instead of changing module in place, so modules and the drawn list follow
     * the table; the module passed in is left as it was.
     */
    void setState(ModuleListBean module, String state) {
        ModuleUtil.updateState(module.getFid(), state, this);
        modules = ModuleUtil.queryAllModule(this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the channel at this row; a hidden channel is shown first.
     */
    void open(int row) {
        // After setState, modules holds the reloaded rows with this channel shown, but the count
        // below only looks at rows before it.
        if (!"1".equals(modules.get(row).getState())) {
            setState(modules.get(row), "1");
        }
        int position = 0;
        // Counts shown rows strictly before row: with states 1,0,1,0 and row 3, rows 0 and 2
        // count, so position is 2, the channel's place among shown channels.
        for (int i = 0; i < row; i++) {
            if ("1".equals(modules.get(i).getState())) {
                position++;
            }
        }
        Intent data = new Intent();
        // Sent as a String, so the receiver must read it with getStringExtra.
        data.putExtra("position", String.valueOf(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // No extras are set; the back arrow at the top also ends here through onBackPressed.
        setResult(RESULT_OK);
        finish();
    }
}
