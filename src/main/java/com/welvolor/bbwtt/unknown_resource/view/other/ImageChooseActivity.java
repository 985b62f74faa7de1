/*
 * Shows one album's images in a grid, lets the user tick up to a limit of them, and returns the
 * ticked items to the publish screen named by the back extra. The album list, title and limit come
 * from the album list screen's extras, each with a fallback when absent. Taps keep two records in
 * step: each ImageItem's isSelected flag, which the adapter draws, and selectedImgs, which drives
 * the finish button's count and the result. Finish, cancel and back all start the matching publish
 * screen and close this one, but only finish carries images.
 */
package com.welvolor.bbwtt.unknown_resource.view.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.adapter.lns.ImageGridAdapter;
import com.welvolor.bbwtt.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {
    private int availableSize;
    private String back;
    private ImageGridAdapter mAdapter;
    private TextView mBucketNameTv;
    private String mBucketName;
    private Button mFinishBtn;
    private GridView mGridView;
    private List<ImageItem> mDataList = new ArrayList();
    /**
     * Selected items keyed by imageId, so two items sharing an id count once and the later one
     * replaces the earlier. The map starts empty even when items arrive already flagged
     * isSelected; tapping such an item only clears its flag, because the remove finds nothing.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        // Unchecked cast of the serialized extra. A missing extra yields null, which becomes an
        // empty grid.
        this.mDataList = (List) getIntent().getSerializableExtra("image_list");
        if (this.mDataList == null) {
            this.mDataList = new ArrayList();
        }
        this.mBucketName = getIntent().getStringExtra("buck_name");
        // Covers both a missing album name and an empty one.
        if (TextUtils.isEmpty(this.mBucketName)) {
            this.mBucketName = "请选择";
        }
        // Same default of 9 as the album list screen when the extra is missing.
        this.availableSize = getIntent().getIntExtra("can_add_image_size", 9);
        Intent intent = getIntent();
        if (intent.getStringExtra("back") != null) {
            this.back = intent.getStringExtra("back");
        }
        initView();
        initListener();
    }

    private void initView() {
        this.mBucketNameTv = (TextView) findViewById(R.id.title);
        this.mBucketNameTv.setText(this.mBucketName);
        this.mGridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector hides the grid's default press highlight.
        this.mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.mAdapter = new ImageGridAdapter(this, this.mDataList);
        this.mGridView.setAdapter(this.mAdapter);
        this.mFinishBtn = (Button) findViewById(R.id.finish_btn);
        // Shows the selected count over the limit, for example 完成(0/9) on opening with the default
        // limit.
        this.mFinishBtn.setText("完成(" + this.selectedImgs.size() + "/" + this.availableSize + ")");
        this.mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        this.mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageChooseActivity.this.finishBack();
            }
        });
        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem mImageItem = ImageChooseActivity.this.mDataList.get(position);
                // Tapping a ticked item always unticks it; the limit is checked only when ticking
                // a new item.
                if (mImageItem.isSelected) {
                    mImageItem.isSelected = false;
                    ImageChooseActivity.this.selectedImgs.remove(mImageItem.imageId);
                } else if (ImageChooseActivity.this.selectedImgs.size() >= ImageChooseActivity.this.availableSize) {
                    Toast.makeText(ImageChooseActivity.this, "最多选择" + ImageChooseActivity.this.availableSize + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mImageItem.isSelected = true;
                    ImageChooseActivity.this.selectedImgs.put(mImageItem.imageId, mImageItem);
                }
                // Both successful branches fall through to here, so the label and the grid redraw
                // match the new selection.
                ImageChooseActivity.this.mFinishBtn.setText("完成(" + ImageChooseActivity.this.selectedImgs.size() + "/" + ImageChooseActivity.this.availableSize + ")");
                ImageChooseActivity.this.mAdapter.notifyDataSetChanged();
            }
        });
        TextView mBackBtn = (TextView) findViewById(R.id.back);
        mBackBtn.setText("取消");
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageChooseActivity.this.exit();
            }
        });
        // Only the first publish page offers picking a video instead
        if ("p".equals(this.back)) {
            TextView selectV = (TextView) findViewById(R.id.action);
            selectV.setText("选视频");
            selectV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ImageChooseActivity.this, SelectVideoActivity.class);
                    ImageChooseActivity.this.startActivity(i);
                    ImageChooseActivity.this.finish();
                }
            });
        }
    }

    /**
     * Same routing as exit, but each target also gets the ticked items as an ArrayList under
     * image_list. The list follows HashMap iteration order, not tap order. With nothing ticked, an
     * empty list is sent.
     */
    public void finishBack() {
        if ("p".equals(this.back)) {
            Intent i = new Intent(this, PublishActivity.class);
            i.putExtra("image_list", new ArrayList(this.selectedImgs.values()));
            startActivity(i);
            finish();
            return;
        }
        if ("p2".equals(this.back)) {
            Intent i = new Intent(this, Publish2Activity.class);
            i.putExtra("image_list", new ArrayList(this.selectedImgs.values()));
            startActivity(i);
            finish();
            return;
        }
        if ("p3".equals(this.back)) {
            Intent i = new Intent(this, Publish3Activity.class);
            i.putExtra("image_list", new ArrayList(this.selectedImgs.values()));
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, PublishActivity.class);
            i.putExtra("image_list", new ArrayList(this.selectedImgs.values()));
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Leaves without a result: the chosen publish screen starts with no image_list extra, so the
     * ticked items are dropped.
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
