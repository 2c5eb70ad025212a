/*
 * Dagger graph built from AppModule; inject fills OnboardingActivity's @Inject fields.
 */
package com.obtenex.suspension_trainer.di;

import com.obtenex.suspension_trainer.ui.screens.onboarding.OnboardingActivity;

import dagger.Component;

@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(OnboardingActivity activity);
}
