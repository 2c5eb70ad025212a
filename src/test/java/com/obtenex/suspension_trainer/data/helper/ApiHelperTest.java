/*
 * Checks the network calls against a local mock server: each test queues a canned answer, runs a
 * call, and compares a one-line summary of the request that was sent. The base URL points at the
 * server through the system property AppModule reads, and the app's own snake_case Gson parses and
 * re-serializes each answer, so a model that drops a field fails the test.
 */
package com.obtenex.suspension_trainer.data.helper;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.obtenex.suspension_trainer.data.model.FilterList;
import com.obtenex.suspension_trainer.data.model.User;
import com.obtenex.suspension_trainer.di.AppModule;

import io.reactivex.Observable;

import okhttp3.mockwebserver.*;

import org.junit.*;

public class ApiHelperTest {
    /**
     * Written in Gson's field order with snake_case names, so serializing mUser gives back exactly
     * this string.
     */
    private static final String USER = "{\"email\":\"a@b.c\",\"password\":\"pw\",\"subscription_days_remaining\":0}";
    private static final String ANSWER = "{\"status\":\"success\",\"user\":{\"subscription_days_remaining\":30}}";
    private static final String FILTERS = "{\"filters\":[\"core\",\"legs\"]}";

    /**
     * As a JUnit rule, the server starts before each test and shuts down after it.
     */
    @Rule
    public final MockWebServer mServer = new MockWebServer();
    private final Gson mGson = AppModule.provideGson();
    private final User mUser = mGson.fromJson(USER, User.class);
    private ApiHelper mApiHelper;

    @Before
    public void setUp() {
        // Must be set before provideRetrofit, which reads it; url("/") ends in the slash Retrofit
        // requires.
        System.setProperty("obtenex.api.url", mServer.url("/").toString());
        mApiHelper = new ApiHelper(AppModule.provideRetrofit(mGson));
    }

    // Serves the answer, checks that the call hands it back parsed whole, and tells what was sent
    private String ask(Observable<?> call, String answer) throws InterruptedException {
        mServer.enqueue(new MockResponse().setBody(answer));
        assertEquals(answer, mGson.toJson(call.blockingFirst()));
        RecordedRequest request = mServer.takeRequest();
        // A GET has an empty body, so its summary ends in a space; a missing Authorization header
        // prints as null.
        return request.getMethod() + " " + request.getPath() + " " + request.getHeader("Authorization")
                + " " + request.getBody().readUtf8();
    }

    /**
     * Example: list("apps") gives {"apps":[{"id":1},{"id":2}]}.
     */
    private static String list(String name) {
        return "{\"" + name + "\":[{\"id\":1},{\"id\":2}]}";
    }

    @Test
    public void contentIsReadByDomain() throws Exception {
        // DOMAIN_TRAINING_PROGRAM yields training_programs, while the id-only calls read under
        // workout_apps.
        assertEquals("GET /training_programs/6/levels/2/trainer_audio null ", ask(mApiHelper.getAudio(
                ApiHelper.DOMAIN_TRAINING_PROGRAM, 6, 2), list("audio")));
        assertEquals("GET /workout_apps/5/workouts null ", ask(mApiHelper.getWorkoutsCollection(5), list("workouts")));
        assertEquals("GET /workout_apps/5/exercises null ", ask(mApiHelper.getExercisesCollection(5), list("exercises")));
        assertEquals("GET /apps/97 null ", ask(mApiHelper.getData(true), "{\"workout_app\":{\"id\":5}}"));
    }

    @Test
    public void accountCallsSendTheUser() throws Exception {
        assertEquals("POST /users null " + USER, ask(mApiHelper.registerUser(mUser), ANSWER));
        assertEquals("POST /users/login null " + USER, ask(mApiHelper.loginUser(mUser), ANSWER));
        // The answer has no user, since SimpleResponse holds only a status.
        assertEquals("POST /users/password null " + USER, ask(mApiHelper.resetPassword(mUser), "{\"status\":\"success\"}"));
    }

    @Test
    public void subscriptionCallsSendTheBearerToken() throws Exception {
        String receipt = "{\"device_id\":\"d1\"}";
        // Subscription and purchase calls add the Bearer prefix to the bare token.
        assertEquals("POST /users/subscription Bearer tok " + receipt, ask(mApiHelper.checkSubscription("tok",
                mGson.fromJson(receipt, User.DeviceIdRequest.class)), ANSWER));
        assertEquals("POST /users/purchase Bearer tok " + USER, ask(mApiHelper.updatePurchase("tok", mUser), ANSWER));
    }

    @Test
    public void libraryAndDiscoveryCalls() throws Exception {
        assertEquals("POST /library/exercises null " + FILTERS, ask(mApiHelper.getLibraryExercises(
                mGson.fromJson(FILTERS, FilterList.class)), list("exercises")));
        assertEquals("GET /discovery null ", ask(mApiHelper.getDiscoveryApps(), list("apps")));
        // Audio calls send the token unchanged, with no prefix.
        assertEquals("GET /audio_workouts tok ", ask(mApiHelper.getAudioWorkouts("tok"), list("audio_workouts")));
        assertEquals("GET /audio_exercises/plank tok ", ask(mApiHelper.getAudioExercise("tok", "plank"),
                "{\"exercise\":{\"id\":1}}"));
    }
}
