/*
 * Activity that only inflates the test_span layout as its content view and has no other behaviour.
 */
package com.welvolor.bbwtt.unknown_resource.test;

import android.app.Activity;
import android.os.Bundle;

import com.welvolor.bbwtt.R;

public class PersonTest extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_span);
    }
}
