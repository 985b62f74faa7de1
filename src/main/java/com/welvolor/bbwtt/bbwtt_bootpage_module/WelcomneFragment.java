/*
 * Builds the welcome ViewPager from three pages in a fixed order. The first two are
 * BootPageFragment pages wrapping layouts 1 and 2, inflated up front. The third is
 * BootPageFragment2, which has the start button. The list goes to BootPageAdapter through the
 * child fragment manager, so the pages are nested inside this fragment.
 */
package com.welvolor.bbwtt.bbwtt_bootpage_module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvolor.bbwtt.R;

import java.util.ArrayList;
import java.util.List;

public class WelcomneFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_welcome,container,false);
        ViewPager myPager = (ViewPager) view.findViewById(R.id.welcome_viewPager);
        List<Fragment> fragmnetList = new ArrayList<>();
        // Inflated with attachToRoot false, because the page fragment returns this view from
        // onCreateView and its parent is assigned later.
        BootPageFragment bootPageFragment = new BootPageFragment(inflater.inflate(R.layout.welcome_page_layout1,container,false)); //1
        bootPageFragment.setArguments(new Bundle());
        // The layout id is kept as an argument, so a page re-created through the no-argument
        // constructor has no view and inflates the same layout.
        bootPageFragment.getArguments().putInt("layout", R.layout.welcome_page_layout1);
        fragmnetList.add(bootPageFragment);
        BootPageFragment bootPageFragment1 = new BootPageFragment(inflater.inflate(R.layout.welcome_page_layout2,container,false)); //2
        bootPageFragment1.setArguments(new Bundle());
        bootPageFragment1.getArguments().putInt("layout", R.layout.welcome_page_layout2);
        fragmnetList.add(bootPageFragment1);
        BootPageFragment2 bootPageFragment2 = new BootPageFragment2(inflater.inflate(R.layout.welcome_page_layout3,container,false));
        fragmnetList.add(bootPageFragment2);


        BootPageAdapter bootPageAdapter = new BootPageAdapter(getChildFragmentManager(),fragmnetList);
        myPager.setAdapter(bootPageAdapter);
        return view;
    }
}
