/*
 * Lists the stored accounts with name, login and avatar, plus a delete button on each row in edit
 * mode. The edit flag is read once from shared preferences when the adapter is built, so switching
 * mode needs a new adapter. A delete calls UserUtil.delete by name and broadcasts locally; the
 * adapter's own list is not touched here.
 */
package com.welvolor.bbwtt.adapter.lns;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.bean.UserBean;
import com.welvolor.bbwtt.welvolor_utills.db.UserUtil;

import java.util.ArrayList;

/**
 * The stored accounts. In edit mode (NumberManage_edit "1" in bbwnzw_sp) each row has a delete
 * button that removes the account and sends USER_GL so the list reloads.
 */
public class UserListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserBean> users;
    /**
     * True only when NumberManage_edit holds exactly "1"; a missing key reads as "0".
     */
    private boolean edit;

    public UserListAdapter(Context context, ArrayList<UserBean> users) {
        this.context = context;
        this.users = users;
        this.edit = "1".equals(context.getSharedPreferences("bbwnzw_sp", Context.MODE_PRIVATE)
                .getString("NumberManage_edit", "0"));
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_item_user, parent, false);
        }
        final UserBean user = users.get(position);
        ((TextView) convertView.findViewById(R.id.user_name)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.user_login)).setText(user.getLogin());
        ImageView avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
        // The default avatar is set first, so a recycled row never keeps another user's picture
        // while a load runs or when no avatar is given.
        avatar.setImageResource(R.drawable.me_avatar_default);
        // A null or empty avatar string skips Glide and leaves the default drawable.
        if (user.getAvatar() != null && user.getAvatar().length() > 0) {
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.me_avatar_default).into(avatar);
        }
        View delete = convertView.findViewById(R.id.user_delete);
        delete.setVisibility(edit ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, so it captures the user at this position rather than
        // the one a recycled row showed before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.delete(user.getName(), context);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("android.intent.action.USER_GL"));
            }
        });
        return convertView;
    }
}
