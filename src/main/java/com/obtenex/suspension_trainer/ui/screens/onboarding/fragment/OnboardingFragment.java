/*
 * Shows the onboarding pages in a ViewPager and relays logo animation events to the pager's
 * adapter: a color change asks it to update the background, and a translation asks it to fade out.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OnboardingFragment extends Fragment
        implements OnboardingPagerAdapter.OnboardingLogoUpdateListener {

    private OnboardingBackgroundUpdateListener mBackgroundListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(getActivity(), this);
        // The adapter is both the page source and the background listener, so events loop back to
        // it through this fragment; both callbacks need onCreateView to have run, or this field is
        // still null.
        mBackgroundListener = adapter;
        pager.setAdapter(adapter);
        return pager;
    }

    @Override
    public void onColorChanged() {
        mBackgroundListener.onBackgoundUpdated();
    }

    @Override
    public void onTranslated() {
        mBackgroundListener.onBackgroundFadeOut();
    }
}
