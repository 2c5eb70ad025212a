/*
 * Robolectric tests launch the onboarding activity against a local mock HTTP server and check
 * which API paths it requests, what it saves in shared preferences and what it shows. setUp points
 * the app at the server through a system property, runs Rx work on the calling thread, and serves
 * canned JSON from a path-keyed map that tests edit between launches. Preferences persist across
 * launches within one test, so a test can seed state, relaunch and compare the requests each
 * launch makes.
 */
package com.obtenex.suspension_trainer.ui.screens.onboarding;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.obtenex.suspension_trainer.R;
import com.obtenex.suspension_trainer.data.model.TrainingProgram;
import com.obtenex.suspension_trainer.di.AppModule;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    /**
     * The 5 in the workout_apps paths is the id given in the body built by appData.
     */
    private static final String APP_DATA = "/android_apps/com.obtenex.suspension_trainer";
    private static final String UPDATED = "/workout_apps/5/last_updated";
    private static final String SUBSCRIPTION = "/users/subscription";
    private static final String PROMO = "/workout_apps/5/cross_promo";

    /**
     * As a JUnit rule the server is started before each test and shut down after it.
     */
    @Rule
    public final MockWebServer mServer = new MockWebServer();
    /**
     * Any path missing from this map is answered with 404, so removing an entry makes that
     * download step fail.
     */
    private final Map<String, String> mAnswers = new HashMap<>();
    private SharedPreferences mPrefs;

    @Before
    public void setUp() {
        // This must be set before any launch so that the app's client targets the mock server.
        System.setProperty("obtenex.api.url", mServer.url("/").toString());
        // Trampoline runs each subscription synchronously, so every request has finished by the
        // time launch returns and requests reads the queue.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String answer = mAnswers.get(request.getPath());
                return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
            }
        });
        // The first app data carries an empty filter_collection; data without one is fetched again
        // on the next launch.
        mAnswers.put(APP_DATA, appData(",\"filter_collection\":{}"));
        // This answer repeats the saved updated_at, so a relaunch sees nothing newer and does not
        // refresh.
        mAnswers.put(UPDATED, appData(""));
        mAnswers.put("/workout_apps/5/levels", "{}");
        mAnswers.put(PROMO, "{\"info\":{\"cross_promo_ready\":true}}");
        // Tests read and seed the app's saved state through these preferences.
        mPrefs = new AppModule(RuntimeEnvironment.getApplication()).provideSharedPreferences();
    }

    /**
     * The argument is spliced inside the outer object after workout_app, so appData("") yields
     * data with program id 9 and no filter_collection.
     */
    private static String appData(String more) {
        return "{\"workout_app\":{\"id\":5,\"updated_at\":\"2026-01-01T00:00:00\",\"training_program\":{\"id\":9}}"
                + more + "}";
    }

    private OnboardingActivity launch() {
        return Robolectric.buildActivity(OnboardingActivity.class).setup().get();
    }

    private List<String> requests() throws InterruptedException {
        List<String> paths = new ArrayList<>();
        // A zero timeout makes takeRequest return null as soon as the queue is empty instead of
        // blocking, and paths are collected in arrival order.
        for (RecordedRequest r; (r = mServer.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            paths.add(r.getPath());
        }
        return paths;
    }

    private List<String> relaunch() throws InterruptedException {
        // Earlier launches' requests are drained first, so the returned list holds only this
        // launch's calls.
        requests();
        launch();
        return requests();
    }

    private static TextView page(OnboardingActivity activity, int position, int id) {
        // Pages are looked up as direct children of the onboarding container, by position.
        return ((ViewGroup) activity.findViewById(R.id.onboarding_fragment)).getChildAt(position).findViewById(id);
    }

    @Test
    public void startsOnTheOnboardingPagesAndDownloadsTheContent() throws Exception {
        OnboardingActivity activity = launch();
        assertEquals(asList(APP_DATA, "/workout_apps/5/levels", PROMO), requests());
        assertEquals(View.GONE, activity.findViewById(R.id.onboarding_progress).getVisibility());
        assertEquals("Suspension Trainer", page(activity, 0, R.id.onboarding_page_title).getText().toString());
    }

    @Test
    public void firstPageIsRevealedAfterTheLogoAnimation() {
        // With the choreographer paused, animation frames advance only when idleFor moves the main
        // looper clock.
        ShadowChoreographer.setPaused(true);
        OnboardingActivity activity = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        TextView text = page(activity, 0, R.id.onboarding_page_text);
        assertEquals(View.INVISIBLE, text.getVisibility());
        for (int i = 0; i < 10; i++) { // frame by frame through the colour change, then the move
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // INVISIBLE and GONE are nonzero while VISIBLE is 0, so the OR equals VISIBLE only when
        // both views are visible.
        assertEquals(View.VISIBLE, text.getVisibility() | page(activity, 0, R.id.onboarding_page_title).getVisibility());
        assertEquals("Your bodyweight fitness coach", text.getText().toString());
        assertEquals("Train anywhere", page(activity, 1, R.id.onboarding_page_title).getText().toString());
    }

    @Test
    public void appDataIsDownloadedOnlyWhenMissingOrWithoutFilters() throws Exception {
        launch();
        // Saved data that has filters leads the relaunch to ask for last_updated alone.
        assertEquals(asList(UPDATED), relaunch());
        mPrefs.edit().putString("app_data", appData("")).apply();
        assertEquals(asList(UPDATED, APP_DATA), relaunch());
    }

    @Test
    public void appDataIsDownloadedAgainWhenTheServersIsNewer() throws Exception {
        launch();
        // A later updated_at than the saved one makes the relaunch download the app data again.
        mAnswers.put(UPDATED, "{\"workout_app\":{\"updated_at\":\"2026-02-01T00:00:00\"}}");
        assertEquals(asList(UPDATED, APP_DATA), relaunch());
    }

    @Test
    public void subscriptionIsAskedOnlyOnceTheSavedOneHasExpired() throws Exception {
        // An expiry of 1 counts as expired, so the launch asks for the subscription with the saved
        // token.
        mPrefs.edit().putString("auth_token", "{\"access_token\":\"tok\"}").putLong("subscription_expiry", 1).apply();
        mAnswers.put(SUBSCRIPTION, "{\"status\":\"success\",\"user\":{\"subscription_days_remaining\":30}}");
        launch();
        // Without a timeout takeRequest blocks for the first recorded request, which is the
        // subscription call.
        assertEquals("Bearer tok", mServer.takeRequest().getHeader("Authorization"));
        assertTrue(mPrefs.getBoolean("is_user_subscribed", false));
        // Thirty remaining days store a new expiry, so this relaunch skips the subscription call.
        assertEquals(asList(UPDATED), relaunch());

        mPrefs.edit().putLong("subscription_expiry", 1).apply();
        mAnswers.put(SUBSCRIPTION, "{\"status\":\"success\",\"user\":{\"subscription_days_remaining\":0}}");
        assertEquals(asList(SUBSCRIPTION, UPDATED), relaunch());
        assertFalse(mPrefs.getBoolean("is_user_subscribed", true));

        mAnswers.remove(SUBSCRIPTION);
        // With no answer the call gets a 404; the launch still goes on, and the failure is logged
        // once under the Crashlytics tag.
        assertEquals(asList(SUBSCRIPTION, UPDATED), relaunch());
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());
    }

    @Test
    public void anotherProgramGetsItsOwnContentOnce() throws Exception {
        launch().mPresenter.saveProgramSelection(AppModule.provideGson().fromJson("{\"id\":7}", TrainingProgram.class));
        mAnswers.put("/training_programs/7/levels", "{}");
        mAnswers.put("/training_programs/7/library_filters", "{}");
        // Program 7's home screen images are not answered yet, so that step fails and
        // library_filters is not requested on this launch.
        assertEquals(asList(UPDATED, APP_DATA, "/training_programs/7/levels",
                "/training_programs/7/home_screen_images"), relaunch());

        mAnswers.put("/training_programs/7/home_screen_images", "{\"home_screen_image_collection\":[]}");
        // Levels were already saved and are not fetched again; only the missing images and filters
        // are.
        assertEquals(asList(UPDATED, APP_DATA, "/training_programs/7/home_screen_images",
                "/training_programs/7/library_filters"), relaunch());
        assertEquals(asList(UPDATED), relaunch());
    }

    @Test
    public void chosenProgramIsSavedAndTheDefaultIsTheAppDatas() {
        OnboardingPresenter presenter = launch().mPresenter;
        presenter.saveProgramSelection(AppModule.provideGson().fromJson("{\"id\":7}", TrainingProgram.class));
        assertEquals(7, presenter.getDataManager().getSavedTrainingProgram().getId());
        presenter.saveProgramSelection(presenter.getDefaultProgram());
        // The default program is the one in the saved app data, id 9.
        assertEquals(9, presenter.getDataManager().getSavedTrainingProgram().getId());
        assertEquals(9, presenter.getDataManager().getCurrentTrainingProgramId());
    }

    @Test
    public void aFailedStepShowsTheFailureAndOnboardedWaitsForACompleteOne() {
        // Without the promo answer that step fails, which shows the failure view.
        mAnswers.remove(PROMO);
        OnboardingActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboarding_failed).getVisibility());
        assertFalse(activity.mPresenter.checkHasOnboarded());
        mAnswers.put(PROMO, "{}");
        launch();
        // This is asserted on a later launch, after the previous launch completed every step.
        assertTrue(launch().mPresenter.checkHasOnboarded());
    }
}
