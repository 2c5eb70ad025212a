/*
 * Supplies what Dagger injects: the app's private preferences file, a Gson that maps camelCase
 * fields to snake_case JSON, a Retrofit built on that Gson, and a CompositeDisposable. No provider
 * is scoped, so each injection gets a new instance, including a fresh CompositeDisposable.
 */
package com.obtenex.suspension_trainer.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    private Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    public SharedPreferences provideSharedPreferences() {
        return mApplication.getSharedPreferences("suspension_trainer", Context.MODE_PRIVATE);
    }

    @Provides
    public static Gson provideGson() {
        // Example: subscriptionDaysRemaining reads and writes "subscription_days_remaining"; the
        // tests rely on this exact round trip.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    // The API on this machine unless the property names another
    @Provides
    public static Retrofit provideRetrofit(Gson gson) {
        // The property is read on every call, so tests can set it before building; Retrofit needs
        // the base URL to end in "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("obtenex.api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    static CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }
}
