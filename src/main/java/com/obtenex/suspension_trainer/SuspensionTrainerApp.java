/*
 * Application entry that starts Fresco and builds the Dagger component once per process;
 * activities fetch that component through getComponent to inject themselves.
 */
package com.obtenex.suspension_trainer;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obtenex.suspension_trainer.di.AppComponent;
import com.obtenex.suspension_trainer.di.AppModule;
import com.obtenex.suspension_trainer.di.DaggerAppComponent;

public class SuspensionTrainerApp extends Application {

    private AppComponent mComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco must be initialized before any drawee controller or hierarchy is built, as
        // ImageUtils does.
        Fresco.initialize(this);
        mComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public AppComponent getComponent() {
        return mComponent;
    }
}
