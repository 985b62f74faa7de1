/*
 * Shows one user's name and avatar from the intent extras "author" and "avatar", and the back
 * control closes the screen.
 */
package com.welvolor.bbwtt.bbwtt_user_module.friends;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwtt.R;

/**
 * One user (extras author, authorid, avatar): the name and the avatar.
 */
public class FriendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_friend_layout);
        // getExtras returns null when the intent carries no extras, in which case the next line
        // throws, so this screen must be started with them.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.home_friend_name)).setText(bundle.getString("author"));
        // Glide ties the image load to this activity's lifecycle, so the load does not outlive the
        // screen.
        Glide.with(this).load(bundle.getString("avatar")).into((ImageView) findViewById(R.id.home_friend_avatar));
        findViewById(R.id.home_friend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
