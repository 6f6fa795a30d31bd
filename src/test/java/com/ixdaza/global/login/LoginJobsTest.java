/*
 * Runs the sign-in, sign-up, device-code, first-run and session flows under Robolectric. Each test
 * opens LoginActivity as a guest would through loginFromStart and drives it with clicks, typed
 * text and main-looper time. Results are read from toast and dialog shadows, from the LoginData
 * row in Realm, and from the request lines and bodies that the StubServer from AppHost records.
 * requests() and form() URL-decode those records, and count() and indexOf() search them. Polling
 * is timed by advancing the paused main looper, as pollOnce does, while status() calls the server
 * directly over HTTP, as a second device would, either to change server state or to check it.
 */
package com.ixdaza.global.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaza.global.AppHost;
import com.ixdaza.global.AppLauncher;
import com.ixdaza.global.LoginActivity;
import com.ixdaza.global.R;
import com.ixdaza.global.categoryselection.GenreSelectionFragment;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.entity.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import io.realm.Realm;
import stubserver.StubServer;

/**
 * Jobs 3 to 9: sign-in, sign-up, Facebook and Google device-code sign-up, first-run genres and
 * languages, region change and re-login, each from the app's start against the stand-in server;
 * then the refusals and error messages those jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Path prefix shared by the account calls; a recorded request reads as the method, a space,
     * then this path.
     */
    private static final String API = "/api/v1/";
    /**
     * User IDs returned for the returning, first-time and region-change accounts that the tests
     * sign in with.
     */
    private static final String RUTH = "usr3f9a1c7e52d04b";
    private static final String FINN = "usr8b2e6d41f09a7c";
    private static final String RITA = "usr5c7d2a9e31b68f";

    // ------------------------------------------------------------------ job 3

    @Test
    public void signInWithEmailAndPasswordStoresLoginAndOpensChannels() throws Exception {
        LoginActivity login = openLoginFromStart();

        signIn(login, "ruth@example.com", "returning1");
        // The screen finishes once the sign-in has been handled.
        assertTrue(AppHost.idleUntil(login::isFinishing, 20000));

        List<String> asked = requests();
        int signin = indexOf(asked, r -> r.startsWith("GET " + API + "users/signin?email=ruth@example.com"));
        int firebase = indexOf(asked, r -> r.startsWith("PUT " + API + "users/" + RUTH + "/firebase?"));
        // Requests are decoded, so the e-mail matches with a plain @; the firebase PUT must come
        // after the sign-in, and indexOf gives -1 when either is missing.
        assertTrue(signin >= 0 && firebase > signin);
        LoginData stored = storedLogin();
        assertEquals(RUTH, stored.getUserInfo().getUserId());
        // A jwt is stored with the login.
        assertNotNull(stored.getJwt());
        // The started screen is the channel screen.
        assertEquals(ChannelsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 4

    @Test
    public void signUpInTheAppSendsTheFormAndShowsTheCreatedMessage() throws Exception {
        LoginActivity login = openLoginFromStart();
        login.findViewById(R.id.btn_signup).performClick();
        Dialog signup = ShadowDialog.getLatestDialog();

        fillSignup(signup, "Nina New", "nina@example.com", "ninapass1");
        signup.findViewById(R.id.sign_up_button).performClick();
        // The dialog closes once the server has accepted the sign-up.
        assertTrue(AppHost.idleUntil(() -> !signup.isShowing(), 20000));

        assertEquals("Your account has been created. Please sign in.", ShadowToast.getTextOfLatestToast());
        // The last decoded sign-up body must carry the name, the e-mail and subscribed-from=inapp.
        String form = form("POST " + API + "users/signup");
        assertTrue(form, form.contains("first-name=Nina New") && form.contains("email=nina@example.com")
                && form.contains("subscribed-from=inapp"));
        // The new account must now be able to sign in; status() sends the path as written, so the
        // @ is encoded by hand here.
        assertEquals(200, status(API + "users/signin?email=nina%40example.com&password=ninapass1&app-name=IxdaZa&platform=androidtv"));
    }

    // ------------------------------------------------------------------ job 5

    @Test
    public void facebookDeviceCodeIsPolledUntilConfirmedThenPrefillsTheSignup() throws Exception {
        LoginActivity login = openLoginFromStart();
        login.findViewById(R.id.login_fb).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.facebook_code) != null, 20000));
        String userCode = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.facebook_code)).getText().toString();
        // The code shown for entry on another device is eight characters long.
        assertEquals(8, userCode.length());

        // The first poll comes before the code is confirmed; confirmDeviceCode then lets the
        // second poll lead on to the profile lookup and the sign-up dialog.
        pollOnce("POST /facebook/v2.6/device/login_status", 1);
        server().confirmDeviceCode(userCode, "Fiona Face", "fiona@example.com");
        pollOnce("POST /facebook/v2.6/device/login_status", 2);

        Dialog signup = awaitSignupDialog();
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("GET /facebook/v2.3/me?")));
        EditText name = signup.findViewById(R.id.fname);
        EditText email = signup.findViewById(R.id.registration_email);
        assertEquals("Fiona Face", name.getText().toString());
        assertEquals("fiona@example.com", email.getText().toString());
        // The name and e-mail from the provider come locked against editing.
        assertFalse(name.isEnabled() || email.isEnabled());

        ((EditText) signup.findViewById(R.id.registration_password)).setText("fionapass1");
        signup.findViewById(R.id.sign_up_button).performClick();
        assertTrue(AppHost.idleUntil(() -> !signup.isShowing(), 20000));
        String form = form("POST " + API + "users/signup");
        // The full name is split into first and last name, and the form names facebook as its
        // source along with the provider's user id.
        assertTrue(form, form.contains("subscribed-from=facebook") && form.contains("first-name=Fiona")
                && form.contains("last-name=Face") && form.contains("facebook-id=1000"));
    }

    // ------------------------------------------------------------------ job 6

    @Test
    public void googleDeviceCodePassesPlayCheckPollsAndPrefillsTheSignupFromTokeninfo() throws Exception {
        LoginActivity login = openLoginFromStart();
        login.findViewById(R.id.login_google).performClick();
        // The press keeps LoginActivity open and leads to a device-code request.
        assertFalse(login.isFinishing());
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.facebook_code) != null, 20000));
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("POST /device/code?")));
        String userCode = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.facebook_code)).getText().toString();

        // Same poll timing as the facebook flow, but against the google token call.
        pollOnce("POST /google/token?", 1);
        server().confirmDeviceCode(userCode, "Gus Google", "gus@example.com");
        pollOnce("POST /google/token?", 2);

        Dialog signup = awaitSignupDialog();
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("GET /google/tokeninfo?id_token=")));
        assertEquals("Gus Google", ((EditText) signup.findViewById(R.id.fname)).getText().toString());
        assertEquals("gus@example.com", ((EditText) signup.findViewById(R.id.registration_email)).getText().toString());
        // Only the e-mail field is checked for being locked here.
        assertFalse(signup.findViewById(R.id.registration_email).isEnabled());
    }

    @Test
    public void aSecondFacebookOrGooglePressWithItsTokenStoredPrefillsTheSignup() throws Exception {
        LoginActivity login = openLoginFromStart();
        // Runs each provider flow once, through to its prefilled sign-up, and dismisses it,
        // leaving each provider's token stored.
        signUpThrough(login, R.id.login_google, "Gus Google", "gus@example.com").dismiss();
        signUpThrough(login, R.id.login_fb, "Fiona Face", "fiona@example.com").dismiss();
        signIn(login, "fiona@example.com", "wrongpass1"); // any sign-in reply sets loginData
        // Waits for exactly one sign-in request for that e-mail, so its reply has had time to be
        // handled.
        assertTrue(AppHost.idleUntil(() -> count(r -> r.startsWith("GET " + API + "users/signin?email=fiona")) == 1, 20000));

        login.findViewById(R.id.login_google).performClick();
        // The second google press goes straight to a prefilled sign-up.
        Dialog google = awaitSignupDialog();
        assertEquals("Gus Google", ((EditText) google.findViewById(R.id.fname)).getText().toString());
        assertEquals("gus@example.com", ((EditText) google.findViewById(R.id.registration_email)).getText().toString());
        google.dismiss();
        login.findViewById(R.id.login_fb).performClick();
        Dialog facebook = awaitSignupDialog();
        assertEquals("Fiona Face", ((EditText) facebook.findViewById(R.id.fname)).getText().toString());
        assertEquals("fiona@example.com", ((EditText) facebook.findViewById(R.id.registration_email)).getText().toString());
        // Still one device-code request for each provider, so the second presses skipped the code
        // step.
        assertEquals(1, count(r -> r.startsWith("POST /device/code?")));
        assertEquals(1, count(r -> r.startsWith("POST /facebook/v2.6/device/login?")));
    }

    @Test
    public void deviceCodePollingEndsWhenItsDialogIsClosedOrTheScreenIsDestroyed() throws Exception {
        ActivityController<LoginActivity> controller = loginFromStart();
        LoginActivity login = controller.get();
        login.findViewById(R.id.login_fb).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fb_dialog_cross) != null, 20000));
        // One poll is seen before the cross closes the dialog.
        pollOnce("POST /facebook/v2.6/device/login_status", 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.fb_dialog_cross).performClick();
        // 15 s of looper time covers three 5 s poll intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        // No second status poll may follow, so idleUntil must time out and return false.
        assertFalse(AppHost.idleUntil(() -> count(r -> r.startsWith("POST /facebook/v2.6/device/login_status")) > 1, 2000));

        login.findViewById(R.id.login_google).performClick();
        assertTrue(AppHost.idleUntil(() -> count(r -> r.startsWith("POST /device/code?")) == 1
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        pollOnce("POST /google/token?", 1);
        // Destroying the screen in the middle of google polling must stop the token polls the same
        // way.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        assertFalse(AppHost.idleUntil(() -> count(r -> r.startsWith("POST /google/token?")) > 1, 2000));
    }

    // ------------------------------------------------------------------ job 7

    @Test
    public void firstTimeUserChoosesGenresThenLanguagesBeforeTheChannels() throws Exception {
        LoginActivity login = openLoginFromStart();
        signIn(login, "finn@example.com", "firsttime1");
        RecyclerView grid = awaitGenreGrid(login);
        // A first-time user has no stored login until genres and languages are saved.
        assertNull(Realm.getDefaultInstance().where(LoginData.class).findFirst());

        grid.getChildAt(0).performClick(); // all start ticked: untick the first genre
        login.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.bSubmit).getVisibility() == View.VISIBLE, 20000));
        // The save sends the ticked genre ids that remain, and the language list is fetched once
        // for the next step.
        assertEquals(1, count(r -> r.startsWith("PUT " + API + "users/" + FINN + "/genres?ids=2,3,4,5&")));
        assertEquals(1, count(r -> r.startsWith("GET " + API + "languages?")));

        login.findViewById(R.id.bSubmit).performClick();
        assertTrue(AppHost.idleUntil(login::isFinishing, 20000));
        // Submitting sends the ticked languages once; after that the login is in Realm and the
        // channel screen has been started.
        assertEquals(1, count(r -> r.startsWith("PUT " + API + "users/" + FINN + "/languages?ids=eng,spa,fre,hin&")));
        assertEquals(FINN, storedLogin().getUserInfo().getUserId());
        assertEquals(ChannelsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 8

    @Test
    public void regionChangeAgreementStoresTheNewBalanceAndCurrency() throws Exception {
        LoginActivity login = openLoginFromStart();
        signIn(login, "rita@example.com", "regional1");
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.termsConditionWebView) != null, 20000));
        Dialog terms = ShadowDialog.getLatestDialog();
        WebView page = terms.findViewById(R.id.termsConditionWebView);
        Button agree = terms.findViewById(R.id.btnAgree);
        // The terms page, loaded as data, names the new region.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("United Kingdom"));
        // Agree stays disabled until the page has finished loading.
        assertFalse(agree.isEnabled());

        // Calls the page client's onPageFinished by hand; that call enables Agree.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertTrue(AppHost.idleUntil(login::isFinishing, 20000));

        assertTrue(requests().stream().anyMatch(r -> r.startsWith("GET " + API + "users/" + RITA + "/regionchange?")));
        UserInfo user = storedLogin().getUserInfo();
        // The stored user now holds the balance and currency from the region change.
        assertEquals(39.5, user.getUserBalance(), 0.001);
        assertEquals("GBP", user.getCurrency().getCurrencyCode());
        assertEquals(ChannelsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ job 9

    @Test
    public void reLoginFromTheSessionDialogRenewsTheJwtAndGoesOn() throws Exception {
        LoginActivity login = openLoginFromStart();
        signIn(login, "ruth@example.com", "returning1");
        assertTrue(AppHost.idleUntil(login::isFinishing, 20000));
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(AppHost.idleUntil(() -> AppLauncher.rows(channels) != null && AppLauncher.rows(channels).size() > 0, 20000));

        LoginData before = storedLogin();
        String oldJwt = before.getJwt();
        assertEquals(200, status(API + "users/" + RUTH + "/auto-signin?appkey=" + before.getAppkey()
                + "&token=" + before.getAutoLoginToken())); // the session's jwt is replaced elsewhere
        // A card click after the outside auto-signin meets the ended session and brings up the
        // dialog whose btn_close reads Re-Login.
        clickFirstCard(channels);
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_close) != null, 20000));
        Button reLogin = ShadowDialog.getLatestDialog().findViewById(R.id.btn_close);
        assertEquals("Re-Login", reLogin.getText().toString());

        // Snapshot of firebase registrations, so the wait below can spot the new one.
        int firebaseBefore = count(r -> r.startsWith("PUT " + API + "users/" + RUTH + "/firebase?"));
        reLogin.performClick();
        // Re-Login must register firebase again and store a jwt different from the old one.
        assertTrue(AppHost.idleUntil(() -> count(r -> r.startsWith("PUT " + API + "users/" + RUTH + "/firebase?")) > firebaseBefore
                && !oldJwt.equals(storedLogin().getJwt()), 20000));
        // Two auto-signins in all: the one sent through status() above and the one made by
        // Re-Login.
        assertEquals(2, count(r -> r.startsWith("GET " + API + "users/" + RUTH + "/auto-signin?")));
        LoginData after = storedLogin();
        // The renewed jwt is accepted by a call that sends it as authorization.
        assertEquals(200, status(API + "users/" + RUTH + "/premium-unlock?appkey=" + after.getAppkey(), after.getJwt()));
    }

    @Test
    public void aFailedSessionRetryHidesTheProgressAndSaysWhy() throws Exception {
        LoginActivity login = openLoginFromStart();
        signIn(login, "ruth@example.com", "returning1");
        // the sign-in reply waits on the main looper while the back end goes away
        long end = System.currentTimeMillis() + 20000;
        // Polls the server's record in wall time, since the request goes out off the main looper.
        while (count(r -> r.contains("users/signin")) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Two more seconds of wall time, so the server stops only after the sign-in exchange.
        Thread.sleep(2000);
        // With the server stopped, the session call made after the reply is handled cannot
        // succeed.
        server().stop();
        try {
            assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_close) != null, 20000));
            Button reLogin = ShadowDialog.getLatestDialog().findViewById(R.id.btn_close);
            assertEquals("Re-Login", reLogin.getText().toString());
            reLogin.performClick();
            // The progress view shows as soon as Re-Login is clicked.
            assertEquals(View.VISIBLE, login.findViewById(R.id.progress_layout).getVisibility());
            // It must hide again once the retry fails, with a toast giving the reason.
            assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.progress_layout).getVisibility() == View.GONE, 20000));
            assertNotNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // A new server for the tests that follow, even when an assertion above fails.
            AppHost.freshServer();
        }
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void signInRefusesEmptyFieldsAndShowsTheWrongPasswordMessage() throws Exception {
        LoginActivity login = openLoginFromStart();

        signIn(login, "", "");
        // Each empty-field case gives its own toast during the click and sends nothing.
        assertEquals("Fields cannot be empty.", ShadowToast.getTextOfLatestToast());
        signIn(login, "ruth@example.com", "");
        assertEquals("Password cannot be empty.", ShadowToast.getTextOfLatestToast());
        signIn(login, "", "returning1");
        assertEquals("Email cannot be empty.", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the server.
        assertEquals(0, count(r -> r.contains("users/signin")));

        signIn(login, "ruth@example.com", "wrongpass");
        // A wrong password gets the server's refusal message.
        assertTrue(AppHost.idleUntil(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(0, count(r -> r.contains("/firebase")));
        // After a refused sign-in nothing is registered or stored, and the screen stays open.
        assertNull(Realm.getDefaultInstance().where(LoginData.class).findFirst());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpRefusesBadInputBeforeAnyRequestAndKeepsTheDialogOnATakenEmail() throws Exception {
        LoginActivity login = openLoginFromStart();
        login.findViewById(R.id.btn_signup).performClick();
        Dialog signup = ShadowDialog.getLatestDialog();

        // An e-mail without @ is refused on the device.
        fillSignup(signup, "Nina New", "nina.example.com", "ninapass1");
        signup.findViewById(R.id.sign_up_button).performClick();
        assertEquals("Invalid Email Address", ShadowToast.getTextOfLatestToast());
        // A six-character password is refused; at least seven are needed.
        fillSignup(signup, "Nina New", "nina@example.com", "short6");
        signup.findViewById(R.id.sign_up_button).performClick();
        assertEquals("Password should be atleast 7 characters.", ShadowToast.getTextOfLatestToast());
        // An empty field gives the all-fields message.
        fillSignup(signup, "Nina New", "", "ninapass1");
        signup.findViewById(R.id.sign_up_button).performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());
        // None of the three refusals sent a sign-up.
        assertEquals(0, count(r -> r.contains("users/signup")));

        fillSignup(signup, "Ruth Again", "ruth@example.com", "returning1");
        signup.findViewById(R.id.sign_up_button).performClick();
        // An e-mail already taken is refused by the server, and the dialog stays open so it can be
        // corrected.
        assertTrue(AppHost.idleUntil(() -> "An account with this email already exists.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(signup.isShowing());
    }

    @Test
    public void genreSelectionRefusesNextWithNothingTicked() throws Exception {
        LoginActivity login = openLoginFromStart();
        signIn(login, "finn@example.com", "firsttime1");
        RecyclerView grid = awaitGenreGrid(login);

        // Every genre starts ticked, so one click on each shown cell unticks them all.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
        }
        // Runs the work queued by those clicks before Next is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btn_next).performClick();

        assertEquals("Please select atleast one genre.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(r -> r.startsWith("PUT ") && r.contains("/genres")));
        // Submit stays hidden, so the language step was never reached.
        assertEquals(View.GONE, login.findViewById(R.id.bSubmit).getVisibility());
    }

    @Test
    public void aFailedGenreSaveShowsItsMessageAndStaysOnTheGenres() throws Exception {
        LoginActivity login = openLoginFromStart();
        signIn(login, "finn@example.com", "firsttime1");
        awaitGenreGrid(login);
        // Ends the session that the genre screen holds before Next is pressed.
        Fragment genres = endSessionHeldByTheGenreScreen(login);

        login.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.idleUntil(() -> "Your session has expired. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The failed genre save stops the flow before the language list is fetched.
        assertEquals(0, count(r -> r.startsWith("GET " + API + "languages?")));
        // The genre fragment's own loading view is lifted after the failure.
        assertEquals(View.GONE, genres.getView().findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void aFailedLanguageSaveShowsItsMessageAndLiftsTheLoadingView() throws Exception {
        LoginActivity login = openLoginFromStart();
        signIn(login, "finn@example.com", "firsttime1");
        awaitGenreGrid(login);
        login.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.idleUntil(() -> login.findViewById(R.id.bSubmit).getVisibility() == View.VISIBLE, 20000));
        // Ends the session while the language step is showing, so only the language save meets it.
        Fragment genres = endSessionHeldByTheGenreScreen(login);

        login.findViewById(R.id.bSubmit).performClick();
        assertTrue(AppHost.idleUntil(() -> "Your session has expired. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(View.GONE, genres.getView().findViewById(R.id.progress_layout).getVisibility());
        // A failed language save leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    /** From the app's start: the guest's profile icon asks to sign in, and its Login opens LoginActivity. */
    private static LoginActivity openLoginFromStart() throws Exception {
        return loginFromStart().get();
    }

    private static ActivityController<LoginActivity> loginFromStart() throws Exception {
        // AppLauncher.start() returns the guest's channel screen, whose profile icon opens the
        // sign-in prompt.
        Activity channels = AppLauncher.start();
        channels.findViewById(R.id.profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(channels).getNextStartedActivity();
        // The started Intent must target LoginActivity before setup() builds it.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    private static void signIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        // Empty-field checks answer within the click, as the asserts right after it show; server
        // replies need looper time.
        login.findViewById(R.id.btn_signIn).performClick();
    }

    private static void fillSignup(Dialog signup, String name, String email, String password) {
        ((EditText) signup.findViewById(R.id.fname)).setText(name);
        ((EditText) signup.findViewById(R.id.registration_email)).setText(email);
        ((EditText) signup.findViewById(R.id.registration_password)).setText(password);
    }

    /** Lets the 5 s poll interval pass on the main looper: no poll before it, one poll at it. */
    private static void pollOnce(String request, int polls) {
        // With polls = 2, one request is counted at 4900 ms; the next 100 ms reach the 5 s mark,
        // after which the count must reach 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(polls - 1, count(r -> r.startsWith(request)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AppHost.idleUntil(() -> count(r -> r.startsWith(request)) == polls, 20000));
    }

    /** Presses a device-code button, confirms the code shown as on another device, lets one poll pass: the prefilled sign-up. */
    private static Dialog signUpThrough(LoginActivity login, int button, String name, String email) {
        login.findViewById(button).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.facebook_code) != null, 20000));
        server().confirmDeviceCode(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.facebook_code)).getText().toString(), name, email);
        // One full 5 s interval, so a poll runs after the confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        return awaitSignupDialog();
    }

    private static Dialog awaitSignupDialog() {
        // The latest dialog must be showing and hold the sign-up button, so that an earlier code
        // dialog does not match.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sign_up_button) != null, 20000));
        return ShadowDialog.getLatestDialog();
    }

    private static RecyclerView awaitGenreGrid(LoginActivity login) {
        assertTrue(AppHost.idleUntil(() -> {
            // Looked up by tag on each check, since the fragment may not be added yet; a bound
            // cell means the genres have loaded.
            GenreSelectionFragment genres = (GenreSelectionFragment) login.getSupportFragmentManager()
                    .findFragmentByTag("genre_selection_fragment");
            return genres != null && genres.getView() != null
                    && ((RecyclerView) genres.getView().findViewById(R.id.genreRecyclerView)).getChildCount() > 0;
        }, 20000));
        return login.findViewById(R.id.genreRecyclerView);
    }

    /** Replaces the session's jwt elsewhere, with the keys of the login that the genre screen holds. */
    private static Fragment endSessionHeldByTheGenreScreen(LoginActivity login) throws Exception {
        Fragment genres = login.getSupportFragmentManager().findFragmentByTag("genre_selection_fragment");
        // Reads the LoginData passed under login_data, since no login is stored in Realm at this
        // step.
        LoginData held = genres.getArguments().getParcelable("login_data");
        assertEquals(200, status(API + "users/" + FINN + "/auto-signin?appkey=" + held.getAppkey()
                + "&token=" + held.getAutoLoginToken()));
        return genres;
    }

    private static void clickFirstCard(Activity channels) {
        // The channel rows live in a leanback RowsFragment in fragmentContainer; row 0's grid
        // holds the first card as its first child.
        RowsFragment rows = (RowsFragment) channels.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        ListRowPresenter.ViewHolder row = (ListRowPresenter.ViewHolder) rows.getRowViewHolder(0);
        ItemBridgeAdapter.ViewHolder card = (ItemBridgeAdapter.ViewHolder) row.getGridView()
                .getChildViewHolder(row.getGridView().getChildAt(0));
        // The click goes to the presenter's view inside the bridge view holder.
        card.getViewHolder().view.performClick();
    }

    private static LoginData storedLogin() {
        LoginData stored = Realm.getDefaultInstance().where(LoginData.class).findFirst();
        // Fails the test when no login is stored.
        assertNotNull(stored);
        return stored;
    }

    private static StubServer server() {
        return AppHost.server();
    }

    /** The requests the stand-in received, decoded. */
    private static List<String> requests() {
        // Builds the whole list afresh on each call, so counts include every request so far.
        return server().requests().stream().map(LoginJobsTest::decode).collect(Collectors.toList());
    }

    private static String decode(String sent) {
        try {
            // '%40' becomes '@', while a literal '+' is first turned into %2B so it stays '+'
            // instead of becoming a space.
            return URLDecoder.decode(sent.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is never reached.
            throw new IllegalStateException(e);
        }
    }

    private static int count(Predicate<String> request) {
        return (int) requests().stream().filter(request).count();
    }

    private static int indexOf(List<String> requests, Predicate<String> request) {
        for (int i = 0; i < requests.size(); i++) {
            if (request.test(requests.get(i))) {
                return i;
            }
        }
        // -1 when nothing matches; the ordering check in the sign-in test relies on that.
        return -1;
    }

    /** The last form body sent with this request line prefix. */
    private static String form(String request) {
        // Bodies are recorded as the request line followed by the form, so the request-line prefix
        // selects them.
        List<String> sent = server().requestBodies().stream().map(LoginJobsTest::decode)
                .filter(r -> r.startsWith(request)).collect(Collectors.toList());
        // Fails the test when no such body was sent.
        assertFalse(sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    private static int status(String path) throws Exception {
        return status(path, null);
    }

    /** Status of a plain GET to the stand-in, as another device would send it. */
    private static int status(String path, String jwt) throws Exception {
        // The path starts with '/', which is dropped before it is joined to baseUrl().
        HttpURLConnection connection = (HttpURLConnection) new URL(server().baseUrl() + path.substring(1)).openConnection();
        if (jwt != null) {
            // The jwt goes in the authorization header only when one is given.
            connection.setRequestProperty("authorization", jwt);
        }
        int code = connection.getResponseCode();
        // Errors from 400 up come on the error stream; whichever stream applies is closed before
        // the connection is let go.
        InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (body != null) {
            body.close();
        }
        connection.disconnect();
        return code;
    }
}
