package com.welvolor.bbwtt.welvolor_utills.lj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.welvolor.bbwtt.bbwtt_user_module.login.LoginActivity;

/**
 * The "log in first" dialog: the constructor names the screen it shows on, then title and message
 * are set and ShowLoginPrompt() shows it; 确定 opens LoginActivity. The members are static, so
 * callers use them through the class or through an instance.
 */
public class LoginPromptUtil {
    private static Context mContext;
    private static String mTitle = "提示";
    private static String mMessage = "";

    public LoginPromptUtil(Context context) {
        mContext = context;
        mTitle = "提示";
        mMessage = "";
    }

    public static void setmTitle(String title) {
        mTitle = title;
    }

    public static void setmMessage(String message) {
        mMessage = message;
    }

    public static void ShowLoginPrompt() {
        final Context context = mContext;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        builder.create().show();
    }
}
