package com.welvolor.bbwtt.me;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.MobileLoginHttp;
import com.welvolor.bbwtt.AppTestBase;

/** Helpers of the me tests. */
abstract class MeTestBase extends AppTestBase {

    /** The server's answer to MobileLoginHttp.profile: retcode "0" with the user's phone, or "1" logged out. */
    static String profile() {
        final String[] answer = new String[1];
        MobileLoginHttp.profile(app(), new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String t) {
                answer[0] = t;
            }
        });
        waitFor("profile", () -> answer[0] != null);
        return answer[0];
    }

    /** The simple name of the next activity this one started. */
    static String started(Activity activity) {
        return nextStarted(activity).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The view showing exactly this text. */
    static View withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
