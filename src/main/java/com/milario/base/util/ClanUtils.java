/*
 * Reads the logged-in user's uid and avatar URL from the "bbwnzw_sp" preferences, checks whether a
 * uid is the user's own, and interprets a server reply. dealMsg parses the reply into BaseJson and
 * compares its messageval flag with the expected success key. It then picks either the server's
 * message or a client-supplied hint, and routes the outcome to InjectDo and HttpCallback,
 * sometimes showing a short toast.
 */
package com.milario.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.android.framework.JsonUtils;
import com.milario.base.callback.HttpCallback;
import com.milario.base.interfaces.InjectDo;
import com.milario.base.json.BaseJson;
import com.kit.utils.ToastUtils;

public class ClanUtils {

	/**用户uid*/
	public static String getMyUid(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("bbwnzw_sp",
			 Context.MODE_PRIVATE);
		// Returns null rather than "" when no uid is stored, unlike AppSPUtils.getUid, so callers
		// must null-check.
		return sharedPreferences.getString("uid", null);
	}

	public static String getMyAvatartUrl(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("bbwnzw_sp",
			 Context.MODE_PRIVATE);
		// The key "avatartUrl" must match the spelling used when the value is saved; null when
		// absent.
		return sharedPreferences.getString("avatartUrl", null);
	}

	/**
	 * 是否自己
	 * 
	 * @param uid
	 * */
	public static boolean isOwner(FragmentActivity context, String uid) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("bbwnzw_sp",
			 Context.MODE_PRIVATE);
		String myUid = sharedPreferences.getString("uid", null);
		// A null stored uid never matches, so without a login this returns false even when the uid
		// argument is null too.
		if (myUid != null && myUid.equals(uid)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * key is the messageval that means success; msg_keyHint and msg_no are client fallback texts.
	 * The parsed object is returned as is, so callers get null in the same cases the first branch
	 * reports as bad data.
	 */
	public static BaseJson dealMsg(final Context context, String result, String key,
			String msg_keyHint, String msg_no, HttpCallback call, boolean isUseServerHintSuccess,
			boolean isUseServerHintFail, InjectDo injectDo) {
		BaseJson bj = JsonUtils.parseObject(result, BaseJson.class);
		// A missing object, a missing message or an empty flag all go to onFailed with code -22
		// and the raw result text.
		if (bj == null || bj.getMessage() == null
			|| StringUtils.isEmptyOrNullOrNullStr(bj.getMessage().getMessageval())) {
			// 数据异常
			call.onFailed(context, -22, result);
		} else {
			String flag = bj.getMessage().getMessageval();
			String message = bj.getMessage().getMessagestr();
			// Exact, case-sensitive comparison; any other flag, including an unexpected one, takes
			// the failure path.
			if (flag.equals(key)) {
				// 成功
				String msgs;
				// Example: with isUseServerHintSuccess true and an empty server message, msgs
				// falls back to msg_keyHint.
				if (isUseServerHintSuccess) {
					// 使用服务端的提示信息
					if (StringUtils.isEmptyOrNullOrNullStr(message)) {
						msgs = msg_keyHint;
					} else {
						msgs = message;
					}
				} else {
					// 使用客户端的提示信息
					msgs = msg_keyHint;
				}

				// 开始回调
				if (injectDo != null) {
					// The success path never calls the HttpCallback. A toast shows only when
					// doSuccess returns true and the text is non-empty; with a null injectDo
					// nothing happens.
					if (injectDo.doSuccess(bj)) {
						if (!StringUtils.isEmptyOrNullOrNullStr(msgs)) {
							ToastUtils.mkShortTimeToast(context, msgs);
						}

					}

				}
			} else {
				// 失败
				String msgs;
				if (isUseServerHintFail) {
					// 使用服务端的提示信息
					if (StringUtils.isEmptyOrNullOrNullStr(message)) {
						msgs = msg_no;
					} else {
						msgs = message;
					}
				} else {
					// 使用客户端的提示信息
					msgs = msg_no;
				}
				// 判断inject条件
				if (injectDo != null && injectDo.doFail(bj, flag)
						&& !StringUtils.isEmptyOrNullOrNullStr(msgs)) {
					// The failure was handled by injectDo and there is text to show, so the toast
					// appears here and the callback gets -11 with "no_show".
					ToastUtils.mkShortTimeToast(context, msgs);
					call.onFailed(context, -11, "no_show");
				} else {
					// Reached when injectDo is null, doFail returns false, or the text is empty.
					// Short-circuiting means doFail is never called on a null injectDo.
					call.onFailed(context, -22, msgs);
				}

			}
		}

		return bj;

	}
}
