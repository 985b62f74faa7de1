package com.milario.base.interfaces;

import com.milario.base.json.BaseJson;

/**
 * Hooks ClanUtils.dealMsg calls; each returns whether the hint toast should show.
 */
public interface InjectDo {

    boolean doSuccess(BaseJson baseJson);

    boolean doFail(BaseJson baseJson, String messageval);
}
