/*
 * Runs each job of the channel screen from a fresh app start, signing in through
 * AppLauncher.signIn where a user is needed. Tests drive cards, remote keys and dialogs, then
 * check three things: the server's request log through count and requested, the views and players,
 * and what Realm holds. Time moves only through settle, which advances Robolectric's main looper,
 * and through AppHost.idleUntil with a millisecond limit, so app delays are stepped over by
 * explicit amounts. Dialogs come from ShadowDialog.getLatestDialog, so each check assumes the
 * dialog it wants was the last one shown.
 */
package com.ixdaza.global.channel;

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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixdaza.global.AppHost;
import com.ixdaza.global.AppLauncher;
import com.ixdaza.global.ContorllerActivity;
import com.ixdaza.global.LoginActivity;
import com.ixdaza.global.R;
import com.ixdaza.global.channel.agreement.UserAgreement;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.login.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Jobs 2 and 10 to 18 and 26: channel rows, preview, playback, zapping, menu, overlay, agreement,
 * purchase, premium unlock and top-up, each from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    /**
     * This is the user id the server returns for the returning account. Request paths, Realm
     * lookups and the id-box text are built from it.
     */
    private static final String RUTH = "usr3f9a1c7e52d04b";

    // ---------------------------------------------------------------- jobs

    @Test
    public void job2_guestSeesRowsAndACardAsksToSignIn() throws Exception {
        Activity guest = AppLauncher.start();

        assertTrue(requested("GET /api/v1/app/tvchannels?replete=true"));
        // The order is checked as well. A guest gets no Favorite Channels row, unlike the
        // signed-in listing in job10.
        assertEquals(List.of("Featured Channels", "News", "Sports", "Movies", "Kids", "Music"), rowNames(guest));
        AppLauncher.card(guest, "News", "107").performClick();
        // The click only posts its work, so the looper is advanced before the prompt is looked up.
        settle(50);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The prompt's login button marks the intent with from=first. Because there is no
        // play-link request, the guest click tried to play nothing.
        assertEquals("first", next.getStringExtra("from"));
        assertFalse(requested("/play-link"));
    }

    @Test
    public void job10_signedInRowsComeFromTheUsersChannels() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();

        // The trailing "?" means only calls carrying a query string match.
        assertTrue(requested("GET /api/v1/users/" + RUTH + "/premium-unlock?"));
        assertTrue(requested("GET /api/v1/users/" + RUTH + "/tvchannels?"));
        // The signed-in listing inserts Favorite Channels right after Featured Channels.
        assertEquals(List.of("Featured Channels", "Favorite Channels", "News", "Sports", "Movies", "Kids", "Music"),
                rowNames(screen));
        assertEquals("Welcome, Ruth", screen.mUsernameTextView.getText().toString());
    }

    @Test
    public void job11_focusedCardShowsDetailsThenAMutedPreview() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();

        // The card is focused but not clicked. Focus alone must fill the three detail texts.
        AppLauncher.card(screen, "News", "107");
        assertEquals("Noticias Hoy", screen.mChannelNameTextView.getText().toString());
        assertEquals("Noticias en español.", screen.mDescriptionTextView.getText().toString());
        assertEquals("Publisher: Hoy Medios", screen.mPublisherTextView.getText().toString());
        // Straight after focus no link has been requested yet, because the preview only begins
        // after a delay.
        assertFalse(requested("/channels/107/play-link"));

        // Steps 4100 ms of looper time, past that delay, before waiting for the preview player and
        // its hq link.
        settle(4100);
        AppHost.idleUntil(() -> screen.previewPlayerView.getPlayer() != null, 10000);
        assertTrue(requested("GET /api/v1/channels/107/play-link?type=hq"));
        SimpleExoPlayer preview = (SimpleExoPlayer) screen.previewPlayerView.getPlayer();
        assertTrue(uri(preview).endsWith("/media/live/107/hq.m3u8"));
        // The preview must be muted at volume 0, and no full-screen player may exist, so focus
        // never plays full screen.
        assertEquals(0f, preview.getVolume(), 0f);
        assertNull(screen.playerView.getPlayer());
    }

    @Test
    public void job12_clickedCardPlaysFullScreenIsRememberedAndWatermarked() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();

        AppLauncher.card(screen, "News", "101").performClick();
        waitPlaying(screen, "101");

        // A click asks for the sd link and then loads that stream.
        assertTrue(requested("GET /api/v1/channels/101/play-link?type=sd"));
        assertTrue(requested("GET /media/live/101/sd.m3u8"));
        assertEquals(View.GONE, screen.mMainViewContent.getVisibility());
        assertEquals(View.VISIBLE, screen.wTvWaterMarkView.getVisibility());
        // Playing marks the channel in Realm. The listing then leads with a new row whose header
        // must match the app's label character for character.
        assertTrue(Realm.getDefaultInstance().where(Channel.class).equalTo("id", "101").findFirst().isPreviouslyPlayed());
        assertEquals("Previouly Played Channels", rowNames(screen).get(0));
        // Steps three minutes and 100 ms of looper time. The id box must then show, and its text
        // must be the first 15 characters of the user id.
        settle(180_100);
        assertEquals(View.VISIBLE, screen.tvboxID.getVisibility());
        assertEquals(RUTH.substring(0, 15), screen.tvboxID.getText().toString());
    }

    @Test
    public void job12_aProgressiveStreamPlaysFullScreenToo() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();

        AppLauncher.card(screen, "Kids", "105").performClick();
        // Channel 105 serves a .ts file instead of an HLS playlist, so the three-argument
        // waitPlaying is given that file name.
        waitPlaying(screen, "105", "sd.ts");
    }

    @Test
    public void job13_upAndDownChangeChannelWithinTheRow() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "News", "101").performClick();
        waitPlaying(screen, "101");

        // In News, up from 101 reaches 107 and down returns to 101, and the channel keys do the
        // same. Each arrival at 107 fetches a new sd link, which gives exactly 2.
        key(screen, KeyEvent.KEYCODE_DPAD_UP);
        waitPlaying(screen, "107");
        key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlaying(screen, "101");
        key(screen, KeyEvent.KEYCODE_CHANNEL_UP);
        waitPlaying(screen, "107");
        key(screen, KeyEvent.KEYCODE_CHANNEL_DOWN);
        waitPlaying(screen, "101");
        assertEquals(2, count("GET /api/v1/channels/107/play-link?type=sd"));
    }

    @Test
    public void job14_agreementIsStoredForTheChannelWhichThenPlaysWithoutASecondPrompt() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();

        AppLauncher.card(screen, "Movies", "104").performClick();
        // The terms dialog counts as shown only once the latest dialog contains btnAgree, which
        // follows the agreement fetch.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree) != null, 10000);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(requested("GET /api/v1/channels/104/agreement?"));
        // The page-finished callback is delivered before Agree is clicked, as the WebView would
        // report it on a device.
        pageFinished(terms.findViewById(R.id.termsConditionWebView));
        terms.findViewById(R.id.btnAgree).performClick();
        waitPlaying(screen, "104");

        UserAgreement stored = Realm.getDefaultInstance().where(UserAgreement.class).equalTo("channelId", "104").findFirst();
        assertTrue(stored.isHasAgreed());
        // MENU brings the listing back over the player so the same card can be clicked again.
        key(screen, KeyEvent.KEYCODE_MENU);
        AppLauncher.card(screen, "Movies", "104").performClick();
        // The second play makes a second sd request, but the agreement is fetched only once and no
        // new dialog opens: the latest dialog is still the first terms dialog.
        AppHost.idleUntil(() -> count("GET /api/v1/channels/104/play-link?type=sd") == 2, 10000);
        assertEquals(1, count("GET /api/v1/channels/104/agreement?"));
        assertEquals(terms, ShadowDialog.getLatestDialog());
    }

    @Test
    public void job15_buyingAPremiumChannelStoresThePurchaseAndPlaysIt() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();

        AppLauncher.card(screen, "Sports", "102").performClick();
        settle(50);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.six_month).performClick();
        // $17.94 over six months works out to 2.99 a month.
        assertEquals("$17.94", text(buy, R.id.totalPrice));
        buy.findViewById(R.id.purchase_layout).performClick();
        // The success dialog is recognised by its txt_duration view.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_duration) != null, 10000);

        // The six-month choice sends duration=6 with currency=USD on the buy request.
        assertTrue(requested("POST /api/v1/users/" + RUTH + "/channels/102/buy?duration=6&currency=USD"));
        assertFalse(buy.isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("6 months", text(success, R.id.txt_duration));
        Realm realm = Realm.getDefaultInstance();
        // The expected 82.06 plus the 17.94 total comes to 100.00. The 1e-9 tolerance allows only
        // floating-point noise in the stored double.
        assertEquals(82.06, realm.where(UserInfo.class).equalTo("userId", RUTH).findFirst().getUserBalance(), 1e-9);
        assertTrue(realm.where(Channel.class).equalTo("id", "102").findFirst().getPurchaseInfo().getPurchased());
        success.findViewById(R.id.btn_close).performClick();
        // Closing the success dialog is what starts 102.
        waitPlaying(screen, "102");
    }

    @Test
    public void aChannelBoughtAfterZappingStaysTheCurrentOne() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "Featured Channels", "101").performClick();
        waitPlaying(screen, "101");

        // Up from 101 in Featured Channels lands on a channel not yet bought, so the buy dialog
        // opens instead of playback.
        key(screen, KeyEvent.KEYCODE_DPAD_UP);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.first_month).performClick();
        buy.findViewById(R.id.purchase_layout).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_duration) != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        // After the purchase, 102 is the current channel, so down goes back to 101.
        waitPlaying(screen, "102");
        key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        waitPlaying(screen, "101");
    }

    @Test
    public void aBuyDialogClosedAfterAPurchaseLeavesTheRowWhereItWas() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "Movies", "103").performClick();
        settle(50);
        // Premium is unlocked first through buy_premium and OK, so 103 plays. MENU then reopens
        // the listing to start 101.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_premium).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitPlaying(screen, "103");
        key(screen, KeyEvent.KEYCODE_MENU);
        AppLauncher.card(screen, "Featured Channels", "101").performClick();
        waitPlaying(screen, "101");

        // Up opens the buy dialog for the next channel, and it is dismissed unbought.
        key(screen, KeyEvent.KEYCODE_DPAD_UP);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.dismiss();
        settle(50);
        key(screen, KeyEvent.KEYCODE_DPAD_UP);
        // A second up must open a new dialog that is showing. This proves the row position stayed
        // where it was when the dialog closed.
        assertTrue(ShadowDialog.getLatestDialog() != buy && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void job16_premiumUnlockIsBoughtBeforeAGoldChannelPlaysAndSkipCloses() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();

        AppLauncher.card(screen, "Movies", "103").performClick();
        settle(50);
        Dialog premium = ShadowDialog.getLatestDialog();
        // Skip only closes the dialog, and clicking the card again shows the premium dialog anew.
        premium.findViewById(R.id.skip_btn).performClick();
        assertFalse(premium.isShowing());
        AppLauncher.card(screen, "Movies", "103").performClick();
        settle(50);
        premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.buy_premium).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Buying premium first asks for confirmation. Nothing plays until OK is pressed.
        assertFalse(requested("/channels/103/play-link"));
        confirm.findViewById(R.id.btn_ok).performClick();
        waitPlaying(screen, "103");

        // The unlock is posted exactly once.
        assertEquals(1, count("POST /api/v1/users/" + RUTH + "/premium-unlock?currency=USD"));
        assertFalse(premium.isShowing());
        // The balance is checked to within 1e-9, like the purchase test's balance.
        assertEquals(95.01, Realm.getDefaultInstance().where(UserInfo.class).equalTo("userId", RUTH).findFirst().getUserBalance(), 1e-9);
    }

    @Test
    public void job17_channelMenuOpensEpgAndDvrAndRefetchesForQuality() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "News", "101").performClick();
        waitPlaying(screen, "101");

        // menuItem opens the channel menu with DPAD_CENTER. The EPG and DVR entries each start
        // ContorllerActivity, and getNextStartedActivity reads and consumes those intents one by
        // one.
        menuItem(screen, R.id.layout_epg);
        Intent epg = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContorllerActivity.class.getName(), epg.getComponent().getClassName());
        assertEquals("101", epg.getStringExtra("channel_id"));
        assertEquals("epg", epg.getStringExtra("from"));
        menuItem(screen, R.id.layout_dvr);
        Intent dvr = shadowOf(screen).getNextStartedActivity();
        assertEquals("dvr", dvr.getStringExtra("from"));
        assertTrue(dvr.getStringExtra("url").endsWith("/api/v1/channels/101/dvr-link"));
        // Quality refetches the sd link and builds a new player. The test therefore waits for a
        // different player object, and the sd count becomes 2.
        Player before = screen.playerView.getPlayer();
        menuItem(screen, R.id.layout_qua);
        AppHost.idleUntil(() -> screen.playerView.getPlayer() != before, 10000);
        assertEquals(2, count("GET /api/v1/channels/101/play-link?type=sd"));
        waitPlaying(screen, "101");
    }

    @Test
    public void job18_menuTogglesTheOverlayBackShowsItThenLeaves() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "News", "101").performClick();
        waitPlaying(screen, "101");

        // The first MENU shows the listing and the second hides it.
        key(screen, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, screen.mMainViewContent.getVisibility());
        key(screen, KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, screen.mMainViewContent.getVisibility());
        // A third MENU shows it again, and after 8600 ms it must have hidden on its own.
        key(screen, KeyEvent.KEYCODE_MENU);
        settle(8600);
        assertEquals(View.GONE, screen.mMainViewContent.getVisibility());
        // The first BACK only reveals the listing. Only the second BACK finishes the activity.
        key(screen, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, screen.mMainViewContent.getVisibility());
        assertFalse(screen.isFinishing());
        key(screen, KeyEvent.KEYCODE_BACK);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOverlayHidesOnlyAfterTheLastFocusedCardHasWaited() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "News", "101").performClick();
        waitPlaying(screen, "101");

        key(screen, KeyEvent.KEYCODE_MENU);
        // Focusing 107 while the listing shows restarts its hide delay, and the two MENU presses
        // leave it shown.
        AppLauncher.card(screen, "News", "107");
        key(screen, KeyEvent.KEYCODE_MENU);
        key(screen, KeyEvent.KEYCODE_MENU);
        settle(5100);
        // At 5100 ms the listing must still show, and 3500 ms later it must be gone.
        assertEquals(View.VISIBLE, screen.mMainViewContent.getVisibility());
        settle(3500);
        assertEquals(View.GONE, screen.mMainViewContent.getVisibility());
    }

    @Test
    public void job26_topUpSaysItIsUnavailable() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "Sports", "102").performClick();
        settle(50);

        ShadowDialog.getLatestDialog().findViewById(R.id.credit_topup).performClick();
        Dialog unavailable = ShadowDialog.getLatestDialog();
        // Both texts are compared with the app's own string resources.
        assertEquals(screen.getString(R.string.feature_unavailable), text(unavailable, R.id.erro_title));
        assertEquals(screen.getString(R.string.txt_top_message), text(unavailable, R.id.error_message));
        // Top-up only shows the unavailable dialog; it sends neither a top-up nor a card-list
        // request.
        assertFalse(requested("/topup"));
        assertFalse(requested("/app/cards"));
    }

    // ---------------------------------------------------------------- rules and refusals

    @Test
    public void purchasesAreRefusedWithoutAPeriodOrWithTooLittleBalance() throws Exception {
        // This account cannot afford the channel or the unlock, so every attempt below must stop
        // before any request.
        ChannelsActivity screen = AppLauncher.signIn("lou@example.com", "lowbalance1").get();

        AppLauncher.card(screen, "Sports", "102").performClick();
        settle(50);
        Dialog buy = ShadowDialog.getLatestDialog();
        // Purchasing without a period selected only shows a toast.
        buy.findViewById(R.id.purchase_layout).performClick();
        assertEquals("You have not selected the time period.", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.first_month).performClick();
        buy.findViewById(R.id.purchase_layout).performClick();
        // The buy dialog stays open after the balance refusal.
        assertEquals("You do not have sufficient balance. Please recharge and try again", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isShowing());
        buy.dismiss();

        AppLauncher.card(screen, "Movies", "103").performClick();
        settle(50);
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.buy_premium).performClick();
        // The premium dialog is still the latest, so no confirm dialog opened.
        assertEquals(premium, ShadowDialog.getLatestDialog());
        assertEquals("You do not have sufficient balance. Please recharge and try again", ShadowToast.getTextOfLatestToast());
        // Steps 500 ms so that any posted request would have reached the log before the negative
        // checks.
        settle(500);
        assertFalse(requested("/buy"));
        assertFalse(requested("POST /api/v1/users/usr1e4f7b3a8c256d/premium-unlock"));
        assertFalse(requested("/play-link"));
    }

    @Test
    public void aPremiumTrialPlaysGoldChannelsWithoutAsking() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("tess@example.com", "premtrial1").get();
        // The dialog captured before the click lets the test prove that no new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();

        AppLauncher.card(screen, "Movies", "103").performClick();
        waitPlaying(screen, "103");
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(requested("POST /api/v1/users/usr9d6a3e5c7f14b2/premium-unlock"));
    }

    @Test
    public void menuSaysWhenAChannelHasNoEpgOrDvr() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        // The channel menu for 106 offers neither EPG nor DVR, so both entries show a toast
        // instead of starting an activity.
        AppLauncher.card(screen, "Music", "106").performClick();
        waitPlaying(screen, "106");

        menuItem(screen, R.id.layout_epg);
        assertEquals("EPG not available", ShadowToast.getTextOfLatestToast());
        menuItem(screen, R.id.layout_dvr);
        assertEquals("DVR not available", ShadowToast.getTextOfLatestToast());
        // Neither entry started an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void menuActsOnThePlayingChannelAfterBrowsingTheOverlay() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "News", "101").performClick();
        waitPlaying(screen, "101");

        key(screen, KeyEvent.KEYCODE_MENU);
        // While the listing shows, 107 is focused long enough for its preview to load, and then
        // the listing hides itself.
        AppLauncher.card(screen, "News", "107");
        settle(4100);
        AppHost.idleUntil(() -> screen.previewPlayerView.getPlayer() != null, 10000);
        settle(4600);
        assertEquals(View.GONE, screen.mMainViewContent.getVisibility());
        // Menu entries must act on 101, which is playing full screen, and not on the previewed
        // 107.
        menuItem(screen, R.id.layout_epg);
        assertEquals("101", shadowOf(screen).getNextStartedActivity().getStringExtra("channel_id"));
        Player before = screen.playerView.getPlayer();
        menuItem(screen, R.id.layout_qua);
        AppHost.idleUntil(() -> screen.playerView.getPlayer() != before, 10000);
        waitPlaying(screen, "101");
        // The preview never fetched an sd link for 107 or marked it as previously played.
        assertFalse(requested("/channels/107/play-link?type=sd"));
        assertFalse(Realm.getDefaultInstance().where(Channel.class).equalTo("id", "107").findFirst().isPreviouslyPlayed());
    }

    @Test
    public void zappingStopsAtTheEndsOfTheRow() throws Exception {
        ChannelsActivity screen = AppLauncher.signIn("ruth@example.com", "returning1").get();
        AppLauncher.card(screen, "News", "101").performClick();
        waitPlaying(screen, "101");

        // Down at 101 is the row's lower end, so it makes no request before CHANNEL_UP moves to
        // 107.
        key(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        key(screen, KeyEvent.KEYCODE_CHANNEL_UP);
        waitPlaying(screen, "107");
        // Up at 107 is the upper end. Each sd link is fetched only once, and the player keeps
        // 107's stream.
        key(screen, KeyEvent.KEYCODE_DPAD_UP);
        settle(500);
        assertEquals(1, count("GET /api/v1/channels/101/play-link?type=sd"));
        assertEquals(1, count("GET /api/v1/channels/107/play-link?type=sd"));
        assertTrue(uri(screen.playerView.getPlayer()).endsWith("/media/live/107/sd.m3u8"));
    }

    // ---------------------------------------------------------------- the app's steps

    private static List<String> rowNames(Activity screen) {
        // Returns the header names in adapter order, and throws when the screen has no rows
        // fragment.
        ObjectAdapter adapter = AppLauncher.rows(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            names.add(((ListRow) adapter.get(i)).getHeaderItem().getName());
        }
        return names;
    }

    private static void key(Activity screen, int keyCode) {
        // Down and up are both dispatched through the activity, so its key handlers see a full
        // press. The settle afterwards runs the work the press posted.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle(50);
    }

    /** DPAD_CENTER while playing, then the menu entry. */
    private static void menuItem(ChannelsActivity screen, int id) {
        key(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The quality entry's presence shows the latest dialog is the channel menu. Every entry
        // must close the menu.
        assertNotNull(menu.findViewById(R.id.layout_qua));
        menu.findViewById(id).performClick();
        assertFalse(menu.isShowing());
        settle(50);
    }

    /** Until the full-screen player is ready on the channel's stream, the listing hidden. */
    private static void waitPlaying(ChannelsActivity screen, String channelId) {
        waitPlaying(screen, channelId, "sd.m3u8");
    }

    private static void waitPlaying(ChannelsActivity screen, String channelId, String file) {
        String stream = "/media/live/" + channelId + "/" + file;
        boolean playing = AppHost.idleUntil(() -> {
            // Each poll first advances the looper 100 ms, so loading and player state can move
            // between checks.
            settle(100);
            Player player = screen.playerView.getPlayer();
            // Ready means the player's item ends with this stream, both the player and the
            // activity's playbackState report STATE_READY, and the listing is gone.
            return player != null && uri(player).endsWith(stream) && player.getPlaybackState() == Player.STATE_READY
                    && screen.playbackState == Player.STATE_READY && screen.mMainViewContent.getVisibility() == View.GONE;
        }, 20000);
        // If idleUntil gives false after 20000 ms, this becomes a failure that names the stream.
        assertTrue("not playing " + stream, playing);
    }

    /** Robolectric's WebView renders nothing: the page load ends as the engine would report it. */
    private static void pageFinished(WebView page) {
        // Calls the page's WebViewClient directly with about:blank, so a client must already be
        // set on the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
    }

    private static String uri(Player player) {
        // Reads the uri of the current media item, and throws if the player has no item.
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean requested(String part) {
        return count(part) > 0;
    }

    private static int count(String part) {
        // This is a substring match over each logged request line, such as "GET /api/...". A short
        // part like "/buy" therefore matches any path that contains it.
        return (int) AppHost.server().requests().stream().filter(r -> r.contains(part)).count();
    }
}
