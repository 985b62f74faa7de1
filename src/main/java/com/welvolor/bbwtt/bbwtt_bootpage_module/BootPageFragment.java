package com.welvolor.bbwtt.bbwtt_bootpage_module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page that shows the view passed to its constructor; onCreateView returns that same instance
 * every time. A page the fragment manager restores has no view and inflates its "layout" argument.
 */
public class BootPageFragment extends Fragment{
    View view;
    public BootPageFragment() {
    }

    public BootPageFragment(View view){
        this.view = view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return view != null ? view : inflater.inflate(getArguments().getInt("layout"), container, false);
    }
}
