/*
 * Lists the device's image albums and lets the user open one to pick photos from. The launch extra
 * back names the publish screen that started the flow and is forwarded unchanged. Tapping an album
 * hands its image list, its name and the remaining photo limit to ImageChooseActivity and closes
 * this screen, while cancel or back returns to the matching publish screen. onCreate reads back
 * and then loads the albums before building the views, because the adapter is created over the
 * list object mDataList holds at that moment.
 */
package com.welvolor.bbwtt.unknown_resource.view.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.adapter.lns.ImageBucketAdapter;
import com.welvolor.bbwtt.welvolor_utills.other.ImageFetcher;
import com.welvolor.bbwtt.model.ImageBucket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends Activity {
    private int availableSize;
    private String back;
    private ImageBucketAdapter mAdapter;
    private List<ImageBucket> mDataList = new ArrayList();
    private ImageFetcher mHelper;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_bucket_choose);
        Intent intent = getIntent();
        // When the extra is absent, back stays null: exit then falls through to PublishActivity
        // and the video option is not shown.
        if (intent.getStringExtra("back") != null) {
            this.back = intent.getStringExtra("back");
        }
        this.mHelper = ImageFetcher.getInstance(getApplicationContext());
        initData();
        initView();
    }

    private void initData() {
        this.mDataList = this.mHelper.getImagesBucketList(false);
        // How many more images may still be added: 9 when the caller passes none. The value is
        // passed on unchanged to the image grid.
        this.availableSize = getIntent().getIntExtra("can_add_image_size", 9);
    }

    private void initView() {
        this.mListView = (ListView) findViewById(R.id.listview);
        this.mAdapter = new ImageBucketAdapter(this, this.mDataList);
        this.mListView.setAdapter(this.mAdapter);
        ((TextView) findViewById(R.id.title)).setText("相册");
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageBucketChooseActivity.this.selectOne(position);
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("back", ImageBucketChooseActivity.this.back);
                // The album's image list travels in the Intent as a Serializable, so the list and
                // its items must be serializable for the extra to be written.
                intent.putExtra("image_list", (Serializable) ImageBucketChooseActivity.this.mDataList.get(position).imageList);
                intent.putExtra("buck_name", ImageBucketChooseActivity.this.mDataList.get(position).bucketName);
                intent.putExtra("can_add_image_size", ImageBucketChooseActivity.this.availableSize);
                intent.putExtras(mBundle);
                ImageBucketChooseActivity.this.startActivity(intent);
                ImageBucketChooseActivity.this.finish();
            }
        });
        TextView mBackBtn = (TextView) findViewById(R.id.back);
        mBackBtn.setText("取消");
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBucketChooseActivity.this.exit();
            }
        });
        // Only the first publish page offers picking a video instead
        if ("p".equals(this.back)) {
            TextView selectV = (TextView) findViewById(R.id.action);
            selectV.setText("选视频");
            selectV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ImageBucketChooseActivity.this, SelectVideoActivity.class);
                    ImageBucketChooseActivity.this.startActivity(i);
                    ImageBucketChooseActivity.this.finish();
                }
            });
        }
    }

    /**
     * Keeps exactly one album flagged. For example, position 2 in four albums sets index 2 true
     * and indexes 0, 1 and 3 false, then redraws the list. A position outside 0..size-1 leaves
     * every album unflagged.
     */
    private void selectOne(int position) {
        int size = this.mDataList.size();
        for (int i = 0; i != size; i++) {
            if (i == position) {
                this.mDataList.get(i).selected = true;
            } else {
                this.mDataList.get(i).selected = false;
            }
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Back does not just pop this screen; it reopens a publish screen through exit.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Maps back to its publish screen: p to PublishActivity, p2 to Publish2Activity, p3 to
     * Publish3Activity, and anything else, including null, to PublishActivity. Each branch starts
     * the target, finishes this activity and passes no images.
     */
    public void exit() {
        if ("p".equals(this.back)) {
            Intent i = new Intent(this, PublishActivity.class);
            startActivity(i);
            finish();
            return;
        }
        if ("p2".equals(this.back)) {
            Intent i = new Intent(this, Publish2Activity.class);
            startActivity(i);
            finish();
            return;
        }
        if ("p3".equals(this.back)) {
            Intent i = new Intent(this, Publish3Activity.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, PublishActivity.class);
            startActivity(i);
            finish();
        }
    }
}
