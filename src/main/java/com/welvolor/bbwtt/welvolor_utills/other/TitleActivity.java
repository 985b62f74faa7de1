/*
 * A base activity that installs title_activity as the real content view in onCreate and then sends
 * a subclass's setContentView(int) into the title_bar_content frame. Subclasses must call
 * super.onCreate before setContentView, setTitle or the show methods, because the bar views and
 * the frame are null until then. The back button finishes the activity, and the forward button
 * calls the onForward hook.
 */
package com.welvolor.bbwtt.welvolor_utills.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvolor.bbwtt.R;

/**
 * An activity with a title bar: a back button (finishes), a title and a forward button (calls
 * onForward). A subclass's setContentView(int) puts its layout under the bar.
 */
public class TitleActivity extends AppCompatActivity {
    private TextView mTitleView;
    private TextView mBackwardView;
    private TextView mForwardView;
    private FrameLayout mContentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling super bypasses the override below, which would otherwise inflate into the frame
        // before it has been found.
        super.setContentView(R.layout.title_activity);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mBackwardView = (TextView) findViewById(R.id.title_bar_backward);
        mForwardView = (TextView) findViewById(R.id.title_bar_forward);
        mContentLayout = (FrameLayout) findViewById(R.id.title_bar_content);
        mBackwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mForwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForward(v);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces any earlier content, so a second call leaves only the second layout. Only this
        // int form is redirected; setContentView(View) still replaces the whole window, title bar
        // included.
        mContentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentLayout, true);
    }

    public void setTitle(String title) {
        // Keeps the activity's own title in step with the text shown in the bar.
        super.setTitle(title);
        mTitleView.setText(title);
    }

    public void showBackwardView(int backwardResid, boolean show) {
        mBackwardView.setText(backwardResid);
        // INVISIBLE keeps the button's space, so the other views in the bar do not move when it is
        // hidden.
        mBackwardView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showForwardView(int forwardResId, boolean show) {
        mForwardView.setText(forwardResId);
        mForwardView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Called by the forward button; subclasses override it.
     */
    protected void onForward(View forwardView) {
    }
}
