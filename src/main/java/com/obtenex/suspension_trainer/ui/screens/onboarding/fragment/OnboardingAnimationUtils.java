/*
 * Starts the logo animations, each with a given duration and a listener that is notified as the
 * animation runs and ends.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

final class OnboardingAnimationUtils {

    static void changeLogoColor(View view, int duration, int fromColor, int toColor,
                                Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        // The property is looked up by name, so the view's class needs a setColorFilter(int);
        // colors blend in ARGB space.
        start(ObjectAnimator.ofArgb(view, "colorFilter", fromColor, toColor), duration, listener);
    }

    static void moveLogo(View view, int duration, Animator.AnimatorListener listener) {
        // The target is a quarter of the height upward, e.g. a 400 px view moves to -100; before
        // layout the height is 0 and nothing moves.
        start(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -view.getHeight() / 4f), duration, listener);
    }

    private static void start(Animator animator, int duration, Animator.AnimatorListener listener) {
        animator.setDuration(duration);
        animator.addListener(listener);
        animator.start();
    }
}
