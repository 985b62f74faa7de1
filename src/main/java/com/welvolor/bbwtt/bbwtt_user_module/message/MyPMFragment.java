package com.welvolor.bbwtt.bbwtt_user_module.message;

import com.welvolor.bbwtt.unknown_resource.test.MsgFragment;

/**
 * The message page, under the name MainActivity uses.
 */
public class MyPMFragment extends MsgFragment {
}
