/*
 * Drives the settings screen under Robolectric against the test server that AppHost runs. Each
 * test signs in through AppLauncher, opens settings from the profile icon, clicks through a tab
 * and then checks what the server logged, what the Realm store still holds, the latest toast or
 * dialog, and which activity settings started next. openSettings turns the intent the channel
 * screen started into a settings activity, and idle moves the paused main looper's clock forward.
 * ticked and tile read the tiles of a genre or language grid, and reloadedRows builds the channel
 * screen that settings started and flattens its rows to text. The default Realm store and the
 * server's request log are shared by a test's steps and are read only after the actions.
 */
package com.ixdaza.global.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdaza.global.AppHost;
import com.ixdaza.global.AppLauncher;
import com.ixdaza.global.LoginActivity;
import com.ixdaza.global.R;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.fragment.SettingFragment;
import com.ixdaza.global.utils.DeviceName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/** Jobs 21 to 25: the settings screen that the profile icon opens, and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Request log lines are the method, a space, then the path with its leading slash; the HTTP
     * calls below join baseUrl with "api/v1/" instead, so baseUrl ends with a slash.
     */
    private static final String API = "/api/v1/";
    private static final String RUTH = "usr3f9a1c7e52d04b";
    private static final String TESS = "usr9d6a3e5c7f14b2";

    @Test
    public void profileShowsNameEmailBalanceRegionAndCurrency() throws Exception {
        // The text is read after only the 100 ms idle inside openSettings, with no wait on a
        // request.
        SettingFragment settings = openSettings("ruth@example.com", "returning1");

        assertEquals("Ruth Returning", text(settings, R.id.username_txt));
        assertEquals("ruth@example.com", text(settings, R.id.txt_email));
        assertEquals("Balance: USD 100.00", text(settings, R.id.txt_balance));
        assertEquals("Region: United States", text(settings, R.id.txt_region));
        assertEquals("Regional Currency: USD", text(settings, R.id.txt_regional_currency));
    }

    @Test
    public void logOutEndsTheSessionClearsLocalDataAndOpensSignIn() throws Exception {
        SettingFragment settings = openSettings("ruth@example.com", "returning1");
        // The appkey is read before logging out because the log-out is expected to delete the
        // LoginData row it comes from.
        String appkey = Realm.getDefaultInstance().where(LoginData.class).findFirst().getAppkey();

        settings.findViewById(R.id.logout_btn).performClick();
        // Polls the looper until settings finishes or 10 s pass; the checks below only hold once
        // the log-out work has run.
        AppHost.idleUntil(settings::isFinishing, 10000);

        assertTrue(AppHost.server().requests().contains("GET " + API + "users/" + RUTH + "/log-out?appkey=" + appkey));
        assertNull(Realm.getDefaultInstance().where(LoginData.class).findFirst());
        assertEquals(0, Realm.getDefaultInstance().where(Channel.class).findAll().size());
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read once
        // per started activity.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void genreSubscriptionsTickTheSavedOnesAndSubmitReloadsTheChannels() throws Exception {
        SettingFragment settings = openSettings("tess@example.com", "premtrial1");
        settings.findViewById(R.id.btn_genre).performClick();
        // The first idle lets the tab switch's posted work run; the later wait and second idle let
        // the adapter arrive and its view holders bind, since ticked and tile need a holder at
        // every position.
        idle(100);
        RecyclerView grid = settings.findViewById(R.id.genreRecyclerView);
        AppHost.idleUntil(() -> grid.getAdapter() != null, 10000);
        idle(100);

        // Order is the grid's adapter order, not the order the ticks were saved in.
        assertEquals("[News, Sports, Movies]", ticked(grid).toString()); // tess saved 1, 2, 3
        tile(grid, "Kids").performClick();
        settings.findViewById(R.id.bSubmit).performClick();
        AppHost.idleUntil(settings::isFinishing, 10000);

        String appkey = Realm.getDefaultInstance().where(LoginData.class).findFirst().getAppkey();
        // The comma-joined ids arrive encoded as %2C; the new tick follows the three saved ones,
        // so 1,2,3 plus Kids gives 1,2,3,4.
        assertTrue(AppHost.server().requests().contains("PUT " + API + "users/" + TESS + "/genres?ids=1%2C2%2C3%2C4&appkey=" + appkey));
        // The leading newline makes this match a row header named Kids after an earlier row, not a
        // channel name that contains the word.
        assertTrue(reloadedRows(settings).contains("\nKids:"));
    }

    @Test
    public void languagesTickTheSavedOnesAndSubmitReloadsTheChannels() throws Exception {
        SettingFragment settings = openSettings("tess@example.com", "premtrial1");
        settings.findViewById(R.id.btn_language).performClick();
        idle(100);
        RecyclerView grid = settings.findViewById(R.id.genreRecyclerView);
        AppHost.idleUntil(() -> grid.getAdapter() != null, 10000);
        idle(100);

        assertEquals("[English, Spanish]", ticked(grid).toString()); // tess saved eng, spa
        tile(grid, "French").performClick();
        settings.findViewById(R.id.bSubmit).performClick();
        AppHost.idleUntil(settings::isFinishing, 10000);

        String appkey = Realm.getDefaultInstance().where(LoginData.class).findFirst().getAppkey();
        // Languages go as three-letter codes; ticking French appends fre after the saved eng and
        // spa.
        assertTrue(AppHost.server().requests().contains("PUT " + API + "users/" + TESS + "/languages?ids=eng%2Cspa%2Cfre&appkey=" + appkey));
        assertTrue(reloadedRows(settings).contains("Partner Sports Plus")); // the French sports channel
    }

    @Test
    public void devicesListsTheSignedInDevicesAndThisOneHasNoLogoutIcon() throws Exception {
        SettingFragment settings = openSettings("ruth@example.com", "returning1");
        // ruth signs in on a second device too
        String base = AppHost.server().baseUrl() + "api/v1/";
        // A second sign-in over plain HTTP with the same credentials gives a separate appkey and
        // jwt, which play the part of the other device.
        JsonObject other = new Gson().fromJson(new InputStreamReader(new URL(base + "users/signin?email=ruth%40example.com&password=returning1&app-name=IxdaZa&platform=androidtv").openStream(), StandardCharsets.UTF_8), JsonObject.class);
        // Registering a token with device-info gives that second session the device name the list
        // should show; the jwt goes in the authorization header as it is.
        HttpURLConnection firebase = (HttpURLConnection) new URL(base + "users/" + RUTH + "/firebase?token=t2&device-info=Living%20Room%20TV&appkey=" + other.get("appkey").getAsString()).openConnection();
        firebase.setRequestMethod("PUT");
        firebase.setRequestProperty("authorization", other.get("jwt").getAsString());
        // getResponseCode sends the PUT, so the second device exists before the devices tab loads.
        assertEquals(200, firebase.getResponseCode());

        settings.findViewById(R.id.btn_devices).performClick();
        idle(100);
        ListView list = settings.findViewById(R.id.device_recyclerview);
        AppHost.idleUntil(() -> list.getAdapter() != null, 10000);
        idle(100);

        assertTrue(AppHost.server().requests().stream().anyMatch(r -> r.startsWith("GET " + API + "users/" + RUTH + "/devices?appkey=")));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position rather than
            // reuse one.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tvDeviceName) + (row.findViewById(R.id.logoutImge).getVisibility() == View.VISIBLE ? " [logout]" : ""));
        }
        // List equality checks order too: this device comes first under its own name with no icon,
        // then the other one with its log-out icon.
        assertEquals(List.of(DeviceName.getDeviceName(), "Living Room TV [logout]"), rows);
    }

    @Test
    public void submittingNoGenreOrNoLanguageIsRefused() throws Exception {
        SettingFragment settings = openSettings("tess@example.com", "premtrial1");
        settings.findViewById(R.id.btn_genre).performClick();
        idle(100);
        RecyclerView genres = settings.findViewById(R.id.genreRecyclerView);
        AppHost.idleUntil(() -> genres.getAdapter() != null, 10000);
        idle(100);
        // Clicking the three saved genres unticks them, leaving nothing ticked.
        for (String name : List.of("News", "Sports", "Movies")) tile(genres, name).performClick();
        settings.findViewById(R.id.bSubmit).performClick();
        // The toast is read straight after the click with no idle, so the refusal must happen
        // during the click itself.
        assertEquals("Please select atleast one genre.", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btn_language).performClick();
        idle(100);
        RecyclerView languages = settings.findViewById(R.id.genreRecyclerView);
        AppHost.idleUntil(() -> languages.getAdapter() != null, 10000);
        idle(100);
        for (String name : List.of("English", "Spanish")) tile(languages, name).performClick();
        settings.findViewById(R.id.bSubmit).performClick();
        // The condition is never true, so this just runs the looper for 300 ms, giving a request
        // time to be sent before checking that none was.
        AppHost.idleUntil(() -> false, 300);

        // The regex covers both the genres and languages paths with any query.
        assertTrue(AppHost.server().requests().stream().noneMatch(r -> r.matches("PUT " + API + "users/" + TESS + "/(genres|languages).*")));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aGenreTickDoesNotReachTheLanguagesSubmitted() throws Exception {
        SettingFragment settings = openSettings("tess@example.com", "premtrial1");
        settings.findViewById(R.id.btn_genre).performClick();
        idle(100);
        RecyclerView genres = settings.findViewById(R.id.genreRecyclerView);
        AppHost.idleUntil(() -> genres.getAdapter() != null, 10000);
        idle(100);
        // Kids is ticked on the genre tab but never submitted; the language tab is then submitted
        // unchanged.
        tile(genres, "Kids").performClick();

        settings.findViewById(R.id.btn_language).performClick();
        idle(100);
        RecyclerView languages = settings.findViewById(R.id.genreRecyclerView);
        AppHost.idleUntil(() -> languages.getAdapter() != null, 10000);
        idle(100);
        settings.findViewById(R.id.bSubmit).performClick();
        AppHost.idleUntil(settings::isFinishing, 10000);

        String appkey = Realm.getDefaultInstance().where(LoginData.class).findFirst().getAppkey();
        // Only the saved eng and spa are sent, so the earlier genre tick did not leak into the
        // language grid's selection.
        assertTrue(AppHost.server().requests().contains("PUT " + API + "users/" + TESS + "/languages?ids=eng%2Cspa&appkey=" + appkey));
    }

    @Test
    public void anEndedSessionInSettingsAsksToSignInAgain() throws Exception {
        SettingFragment settings = openSettings("ruth@example.com", "returning1");
        LoginData stored = Realm.getDefaultInstance().where(LoginData.class).findFirst();
        // the session's jwt is replaced from elsewhere, so the app now holds an ended one
        URL renew = new URL(AppHost.server().baseUrl() + "api/v1/users/" + RUTH + "/auto-signin?token=" + stored.getAutoLoginToken() + "&appkey=" + stored.getAppkey());
        // A 200 confirms the jwt was replaced before the app makes its next request with the old
        // one.
        assertEquals(200, ((HttpURLConnection) renew.openConnection()).getResponseCode());

        settings.findViewById(R.id.btn_devices).performClick();
        // The wait checks for erro_title because the latest dialog may still be an earlier one
        // without that view.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.erro_title) != null, 10000);

        Dialog session = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.txt_session_title), ((TextView) session.findViewById(R.id.erro_title)).getText().toString());
        // btn_close is the session dialog's only button here, and it reads Re-Login.
        assertEquals("Re-Login", ((Button) session.findViewById(R.id.btn_close)).getText().toString());
    }

    @Test
    public void agreeingToANewRegionAfterReLoginKeepsTheSwitchingDialogUpUntilTheSwitchEnds() throws Exception {
        AppLauncher.covered(AppLauncher.start());
        // rita signed in on this TV before she moved to the United Kingdom
        String base = AppHost.server().baseUrl() + "api/v1/";
        // Signs in over HTTP and parses the reply straight into LoginData, which is then stored
        // the way the app stores a session.
        LoginData rita = new Gson().fromJson(new InputStreamReader(new URL(base + "users/signin?email=rita%40example.com&password=regional1&app-name=IxdaZa&platform=androidtv").openStream(), StandardCharsets.UTF_8), LoginData.class);
        rita.setRegionChange(false);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(rita));
        // her session's jwt is replaced from elsewhere, so the TV now holds an ended one
        URL renew = new URL(base + "users/" + rita.getUserInfo().getUserId() + "/auto-signin?token=" + rita.getAutoLoginToken() + "&appkey=" + rita.getAppkey());
        assertEquals(200, ((HttpURLConnection) renew.openConnection()).getResponseCode());
        // Built without an intent, unlike openSettings, because this session was stored directly
        // rather than by signing in through the app.
        SettingFragment settings = Robolectric.buildActivity(SettingFragment.class).setup().get();
        settings.findViewById(R.id.btn_devices).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.erro_title) != null, 10000);
        // Re-Login starts the new sign-in, which is expected to end in the terms dialog with an
        // agree button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree) != null, 10000);
        Dialog terms = ShadowDialog.getLatestDialog();
        WebView page = terms.findViewById(R.id.termsConditionWebView);
        // The shadow WebView loads nothing, so the client's onPageFinished is called by hand as if
        // the page had loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");

        terms.findViewById(R.id.btnAgree).performClick();
        // Read straight after the click, before the looper runs, so the progress dialog must be
        // shown synchronously by the agree click.
        Dialog switching = ShadowDialog.getLatestDialog();
        assertTrue(switching instanceof ProgressDialog);
        // one step of the app at a time: the dialog stays up until the switch ends and settings close
        long end = System.currentTimeMillis() + 10000;
        // Running one task at a time lets each pass see the state between tasks: if the dialog hid
        // before settings finished, the loop would stop there and the first assert below would
        // fail, which a single idle over all tasks could not show.
        while (switching.isShowing() && !settings.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(settings.isFinishing());
        assertFalse(switching.isShowing());
    }

    /** Signs in as a returning user from the guest screen, the way the app does, and opens settings with the profile icon. */
    private static SettingFragment openSettings(String email, String password) throws Exception {
        // get() gives the channel screen the sign-in ends on; its profile icon starts settings.
        ChannelsActivity channels = AppLauncher.signIn(email, password).get();
        channels.findViewById(R.id.profile).performClick();
        // The settings activity is built from the intent that the profile click queued, which
        // getNextStartedActivity takes off the queue.
        SettingFragment settings = Robolectric.buildActivity(SettingFragment.class, shadowOf(channels).getNextStartedActivity()).setup().get();
        idle(100);
        return settings;
    }

    /** Opens the channel screen that settings started and returns the channel and row names it shows. */
    private static String reloadedRows(Activity settings) {
        // Settings must have started the channel screen, not some other activity, after its
        // submit.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChannelsActivity.class.getName(), next.getComponent().getClassName());
        ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class, next).setup().get();
        // Waits up to 20 s because the rebuilt channel screen loads its rows from the server.
        AppHost.idleUntil(() -> AppLauncher.rows(channels) != null && AppLauncher.rows(channels).size() > 0, 20000);
        StringBuilder shown = new StringBuilder();
        ObjectAdapter rows = AppLauncher.rows(channels);
        // Each row becomes "Header: Name; Name;" plus a newline; for example, a News row holding
        // channels A and B gives "News: A; B;" and a newline.
        for (int i = 0; i < rows.size(); i++) {
            ListRow row = (ListRow) rows.get(i);
            shown.append(row.getHeaderItem().getName()).append(':');
            for (int j = 0; j < row.getAdapter().size(); j++) {
                shown.append(' ').append(((Channel) row.getAdapter().get(j)).getChannelName()).append(';');
            }
            shown.append('\n');
        }
        return shown.toString();
    }

    /**
     * Collects the label of every tile whose checkbox is checked, in adapter order; a position
     * with no bound holder throws here.
     */
    private static List<String> ticked(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            if (((CheckBox) tile.findViewById(R.id.checkbox)).isChecked()) {
                names.add(text(tile, R.id.tvGenre));
            }
        }
        return names;
    }

    private static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            if (text(tile, R.id.tvGenre).equals(name)) {
                return tile;
            }
        }
        // An AssertionError fails the test with the missing tile's name rather than a null pointer
        // later.
        throw new AssertionError("no tile " + name);
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window from the decor view, so any view of the activity can be read
        // by id.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // The main looper is paused under Robolectric; idleFor moves its clock ms forward and runs
        // every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
