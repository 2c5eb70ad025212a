/*
 * Callbacks for the onboarding background: one after it updates, one when it fades out.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

public interface OnboardingBackgroundUpdateListener {
    void onBackgoundUpdated();

    void onBackgroundFadeOut();
}
