package com.obtenex.suspension_trainer;

import com.facebook.soloader.SoLoader;

// Robolectric runs the app through this: Fresco's native loader has no folder here
public class TestSuspensionTrainerApp extends SuspensionTrainerApp {

    @Override
    public void onCreate() {
        // Must run before super, whose Fresco setup loads native libraries.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
