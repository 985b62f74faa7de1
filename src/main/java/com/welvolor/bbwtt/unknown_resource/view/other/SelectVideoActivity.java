/*
 * Queries the media store once in onCreate for each video's file path and display name, keeping
 * them in two lists filled side by side so a list position maps to its path. A tap starts the
 * new-thread page with video_path, and back starts it with no extras; both then finish this page.
 */
package com.welvolor.bbwtt.unknown_resource.view.other;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the media store, newest first; a pick (or 取消) goes back to the new-thread page.
 */
public class SelectVideoActivity extends Activity {
    /**
     * Filled in the same loop as names, so index i of both lists is the same video.
     */
    private List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_select_video);
        ((TextView) findViewById(R.id.title)).setText("选择视频");
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("取消");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        List<String> names = new ArrayList<>();
        // Newest added first; column 0 is DATA (the path) and column 1 is DISPLAY_NAME, in the
        // projection's order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty, so the empty view is shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        ListView listView = (ListView) findViewById(R.id.video_list);
        // Shown while the adapter has no rows.
        listView.setEmptyView(findViewById(R.id.video_empty));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SelectVideoActivity.this, PublishActivity.class);
                // position indexes paths directly because both lists were filled together.
                i.putExtra("video_path", paths.get(position));
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts the new-thread page with no extras, so it gets no video_path.
        startActivity(new Intent(this, PublishActivity.class));
        finish();
    }
}
