/*
 * Drives the channel menu's guide and recordings screens under Robolectric, against the server
 * held by AppHost. Each test first signs in and starts a channel through playSignedIn. It then
 * opens a ContorllerActivity from the Intent that menu() captures and advances the paused main
 * looper with idle() or AppHost.idleUntil. The views are checked against the guide days stored in
 * Realm, which day() reads by channel and date. Before every test the default time zone is moved
 * so local time is near midday, and it is put back after the test, so today has programmes both
 * already aired and still to come.
 */
package com.ixdaza.global.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixdaza.global.AppHost;
import com.ixdaza.global.AppLauncher;
import com.ixdaza.global.ContorllerActivity;
import com.ixdaza.global.R;
import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.EpgDate;
import com.ixdaza.global.entity.channel.EpgTokenList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.realm.Realm;

/** Jobs 19 and 20: a channel's programme guide and its recordings, from the channel menu. */
@RunWith(RobolectricTestRunner.class)
public class EpgDvrTest {

    /**
     * Captured when the instance is built, before middayZone runs, since JUnit makes a new
     * instance for each test; restoreZone puts it back so the shifted zone does not carry into
     * later test classes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** A device whose local time is near midday, so that today has programmes before and after now. */
    @Before
    public void middayZone() {
        // Hours from the current UTC hour to 12: at 09:xx UTC this is 3, at 20:xx UTC it is -8.
        int offset = 12 - LocalTime.now(ZoneId.of("UTC")).getHour();
        // Etc/GMT-N names UTC+N, because the Etc zones reverse the sign, while GMT-HH:00 is a
        // plain negative offset, so both branches put local time at 12:xx: offset 3 gives
        // Etc/GMT-3, which is UTC+3; offset -8 gives GMT-08:00.
        TimeZone.setDefault(TimeZone.getTimeZone(offset >= 0 ? "Etc/GMT-" + offset : "GMT-" + String.format("%02d:00", -offset)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void guideFromTheChannelMenuShowsDaysFromTodayTheChosenDayAndWhatIsOnAirAndNext() throws Exception {
        ChannelsActivity channels = playSignedIn("101").get();
        awaitGuide("101");
        String token = Realm.getDefaultInstance().where(Channel.class).equalTo("id", "101").findFirst().getEpgToken();
        // Starting the channel fetches its programmes with its EPG token, today's date as
        // MM/dd/yyyy in the shifted default zone, and that zone's ID as location; contains() needs
        // the request line to match exactly.
        assertTrue(AppHost.server().requests().contains("GET /epg/programmes?token=" + token + "&date="
                + new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()) + "&location=" + TimeZone.getDefault().getID()));

        ContorllerActivity guide = Robolectric.buildActivity(ContorllerActivity.class, menu(channels, R.id.layout_epg)).setup().get();
        idle(100);
        RecyclerView days = guide.findViewById(R.id.epgday_recycler);
        RecyclerView programmes = guide.findViewById(R.id.epgprog_recycler);
        // The guide offers seven days, and position 0 is today, named by its full weekday in the
        // default locale.
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()),
                text(days.findViewHolderForAdapterPosition(0).itemView, R.id.text_day));
        // Today's programmes as stored under the channel's date key; the programme list opens on
        // today, so it holds the same count.
        List<EpgTokenList> today = day("101", LocalDate.now().toString());
        assertEquals(today.size(), programmes.getAdapter().getItemCount());
        // on air: the programme running now; up next: the one after it
        String[] onAir = text(guide.getWindow().getDecorView(), R.id.onair_txt_time).split(" - ");
        // Minutes since local midnight; the on-air range must include it with both ends counted,
        // so '11:30 - 12:45' passes at 12:10, which is 730.
        int now = LocalTime.now().toSecondOfDay() / 60;
        assertTrue(minutes(onAir[0]) <= now && now <= minutes(onAir[1]));
        int index = 0;
        while (!today.get(index).getStartTime().equals(onAir[0])) index++;
        assertEquals("Currently playing program \n" + today.get(index).getProgramName(), text(guide.getWindow().getDecorView(), R.id.on_air_txt_name));
        // Up next is the following stored programme, or '-' when the on-air one is today's last.
        assertEquals(index + 1 < today.size() ? today.get(index + 1).getProgramName() : "-", text(guide.getWindow().getDecorView(), R.id.nametxtUpNext));

        // Position 2 is two days after today; clicking a day reloads the programme list with that
        // day's stored programmes.
        days.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(100);
        List<EpgTokenList> chosen = day("101", LocalDate.now().plusDays(2).toString());
        assertEquals(chosen.size(), programmes.getAdapter().getItemCount());
        assertEquals(chosen.get(0).getProgramName(), text(programmes.findViewHolderForAdapterPosition(0).itemView, R.id.prog_title));
    }

    @Test
    public void guideOnADeviceInArabicShowsWhatIsOnAir() throws Exception {
        ChannelsActivity channels = playSignedIn("101").get();
        awaitGuide("101");
        Locale locale = Locale.getDefault();
        // Set after the channel has started and before the guide opens, so only the guide screen
        // is built under Arabic; the finally block restores it so later tests keep the old locale.
        Locale.setDefault(new Locale("ar"));
        try {
            ContorllerActivity guide = Robolectric.buildActivity(ContorllerActivity.class, menu(channels, R.id.layout_epg)).setup().get();
            idle(100);
            String onAir = text(guide.getWindow().getDecorView(), R.id.onair_txt_time).split(" - ")[0];
            // The shown start must equal a stored start string exactly, so under Arabic the time
            // must still be the stored text; get() fails if no programme matches.
            EpgTokenList now = day("101", LocalDate.now().toString()).stream().filter(p -> p.getStartTime().equals(onAir)).findFirst().get();
            assertEquals("Currently playing program \n" + now.getProgramName(), text(guide.getWindow().getDecorView(), R.id.on_air_txt_name));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void recordingsFromTheChannelMenuPlayAPastDaysProgrammeRangeFullScreenThenBackToLive() throws Exception {
        ActivityController<ChannelsActivity> channels = playSignedIn("101");
        awaitGuide("101");
        ContorllerActivity recordings = Robolectric.buildActivity(ContorllerActivity.class, menu(channels.get(), R.id.layout_dvr)).setup().get();
        // The channel screen goes to the background, as Android would do when the recordings
        // screen covers it; it is resumed near the end.
        channels.pause().stop();
        awaitDvrLink("101");
        RecyclerView days = recordings.findViewById(R.id.epgday_recycler);
        RecyclerView programmes = recordings.findViewById(R.id.epgprog_recycler);
        assertEquals(7, days.getAdapter().getItemCount());

        days.findViewHolderForAdapterPosition(5).itemView.performClick(); // yesterday
        idle(100);
        // Yesterday's first programme has already ended, so clicking it plays a recording.
        programmes.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);

        EpgTokenList first = day("101", LocalDate.now().minusDays(1).toString()).get(0);
        // Programme start as epoch seconds, read as a local date and time in the default zone.
        long start = LocalDateTime.parse(first.getStartDate() + "T" + first.getStartTime()).atZone(ZoneId.systemDefault()).toEpochSecond();
        // Length in seconds from the HH:mm ends: 10:00 to 11:30 gives (690 - 600) * 60 = 5400.
        long duration = (minutes(first.getEndTime()) - minutes(first.getStartTime())) * 60L;
        PlayerView player = recordings.findViewById(R.id.player_view);
        // A past programme plays as a range of the channel's DVR stream, named
        // index_range-<start>-<duration>.m3u8 under media/dvr/<channel id>/.
        assertEquals(AppHost.server().baseUrl() + "media/dvr/101/index_range-" + start + "-" + duration + ".m3u8",
                player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(View.VISIBLE, player.getVisibility());
        // Playback fills the screen: the player shows and the layout holding the day and programme
        // lists is gone.
        assertEquals(View.GONE, recordings.findViewById(R.id.main_layout).getVisibility());

        // back: the channel plays again, and later channel screens still open
        recordings.onBackPressed();
        // After back, the channel screen returns to the front and must again play the channel's
        // live SD stream.
        channels.restart().resume();
        assertEquals(AppHost.server().baseUrl() + "media/live/101/sd.m3u8",
                ((PlayerView) channels.get().findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        ChannelsActivity reloaded = Robolectric.buildActivity(ChannelsActivity.class, new Intent(channels.get(), ChannelsActivity.class)).setup().get();
        // A fresh channel screen must still load its rows within 20 s after the recordings screen
        // has closed.
        assertTrue(AppHost.idleUntil(() -> AppLauncher.rows(reloaded) != null && AppLauncher.rows(reloaded).size() > 0, 20000));
    }

    @Test
    public void recordingsRefuseTodaysProgrammesNotYetAired() throws Exception {
        ChannelsActivity channels = playSignedIn("101").get();
        awaitGuide("101");
        ContorllerActivity recordings = Robolectric.buildActivity(ContorllerActivity.class, menu(channels, R.id.layout_dvr)).setup().get();
        awaitDvrLink("101");
        RecyclerView programmes = recordings.findViewById(R.id.epgprog_recycler);
        // The default day's last programme starts after local midday, so it has not aired yet;
        // scrolling binds its view holder, which findViewHolderForAdapterPosition needs.
        int last = programmes.getAdapter().getItemCount() - 1;
        programmes.scrollToPosition(last);
        idle(100);

        programmes.findViewHolderForAdapterPosition(last).itemView.performClick();
        idle(100);

        assertEquals("DVR Not Available", ShadowToast.getTextOfLatestToast());
        // The refusal creates no player, and the lists stay visible.
        assertNull(((PlayerView) recordings.findViewById(R.id.player_view)).getPlayer());
        assertEquals(View.VISIBLE, recordings.findViewById(R.id.main_layout).getVisibility());
    }

    @Test
    public void recordingsPickedBeforeTheirLinkArrivesAskToWaitThenPlay() throws Exception {
        ChannelsActivity channels = playSignedIn("101").get();
        awaitGuide("101");
        // Any io scheduler asked for while the screen is built is replaced by this TestScheduler,
        // so the dvr-link request waits until triggerActions runs.
        TestScheduler network = new TestScheduler(); // holds the dvr-link request until triggered
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        ContorllerActivity recordings;
        try {
            recordings = Robolectric.buildActivity(ContorllerActivity.class, menu(channels, R.id.layout_dvr)).setup().get();
        } finally {
            // Reset in finally, so the rest of the run uses the real io scheduler again even if
            // setup throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        idle(100);
        RecyclerView programmes = recordings.findViewById(R.id.epgprog_recycler);
        PlayerView player = recordings.findViewById(R.id.player_view);
        programmes.scrollToPosition(0);
        idle(100);

        programmes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A click before the link has arrived gives this toast, worded unlike the refusal for a
        // programme not yet aired, and no player.
        assertEquals("DVR not available", ShadowToast.getTextOfLatestToast());
        assertNull(player.getPlayer());

        // Releases the held request; the idle that follows lets its reply be handled.
        network.triggerActions();
        AppHost.idleUntil(() -> false, 500); // the dvr-link answer
        // The same first programme now plays, since the link has arrived.
        programmes.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        assertEquals(View.GONE, recordings.findViewById(R.id.main_layout).getVisibility());
        assertTrue(player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().startsWith(AppHost.server().baseUrl() + "media/dvr/101/index_range-"));
    }

    @Test
    public void recordingsPauseWhileTheAppIsLeftAndAreReleasedWhenClosed() throws Exception {
        ChannelsActivity channels = playSignedIn("101").get();
        awaitGuide("101");
        ActivityController<ContorllerActivity> recordings = Robolectric.buildActivity(ContorllerActivity.class, menu(channels, R.id.layout_dvr)).setup();
        awaitDvrLink("101");
        RecyclerView programmes = recordings.get().findViewById(R.id.epgprog_recycler);
        programmes.scrollToPosition(0);
        idle(100);
        programmes.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        Player player = ((PlayerView) recordings.get().findViewById(R.id.player_view)).getPlayer();

        recordings.pause().stop(); // Home
        // Pause and stop, as when the user presses Home, must leave the player not playing when
        // ready.
        assertFalse(player.getPlayWhenReady());
        recordings.restart().resume();
        // Coming back resumes playback on the same player object.
        assertTrue(player.getPlayWhenReady());
        recordings.pause().stop().destroy();
        // After destroy the player is left in STATE_IDLE.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void channelMenuRefusesGuideAndRecordingsOfAChannelWithout() throws Exception {
        // Channel 106 is started here because this test expects it to have neither guide nor
        // recordings.
        ChannelsActivity channels = playSignedIn("106").get();

        // menu() returns null because no screen was started; each refusal gives its own toast.
        assertNull(menu(channels, R.id.layout_epg));
        assertEquals("EPG not available", ShadowToast.getTextOfLatestToast());
        assertNull(menu(channels, R.id.layout_dvr));
        assertEquals("DVR not available", ShadowToast.getTextOfLatestToast());
        // Nothing under /epg/ was requested for this channel at any point.
        assertTrue(AppHost.server().requests().stream().noneMatch(r -> r.startsWith("GET /epg/")));
    }

    @Test
    public void afterChannelUpTheMenuOpensTheNewChannelsGuideAndRecordings() throws Exception {
        ChannelsActivity channels = AppLauncher.signIn("ruth@example.com", "returning1").get();
        // Starts channel 101 from the News row, where playSignedIn passes no row name.
        AppLauncher.card(channels, "News", "101").performClick();
        // Waits, running the looper inside the check, until the main content is gone, meaning the
        // channel plays on the full screen.
        assertTrue(AppHost.idleUntil(() -> {
            idle(100);
            return channels.findViewById(R.id.main_content).getVisibility() == View.GONE;
        }, 20000));

        // Channel up moves from 101 to 107; the 1.5 s idle lets the new channel's guide request go
        // out.
        channels.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        idle(1500);
        awaitGuide("107");
        String token = Realm.getDefaultInstance().where(Channel.class).equalTo("id", "107").findFirst().getEpgToken();
        // The new channel's programme request carries its own token and ends with &dvr=6.
        assertTrue(AppHost.server().requests().stream().anyMatch(r -> r.startsWith("GET /epg/programmes?token=" + token) && r.endsWith("&dvr=6")));

        ContorllerActivity guide = Robolectric.buildActivity(ContorllerActivity.class, menu(channels, R.id.layout_epg)).setup().get();
        idle(100);
        // The guide opened for channel 107 stays open rather than finishing itself.
        assertFalse(guide.isFinishing());
        assertEquals(day("107", LocalDate.now().toString()).size(), ((RecyclerView) guide.findViewById(R.id.epgprog_recycler)).getAdapter().getItemCount());
        ContorllerActivity recordings = Robolectric.buildActivity(ContorllerActivity.class, menu(channels, R.id.layout_dvr)).setup().get();
        assertFalse(recordings.isFinishing());
    }

    /** Waits until the channel's 13 guide days are stored. */
    private static void awaitGuide(String channelId) {
        // Waits for 13 stored EpgDate rows for the channel; the result is not asserted, so a
        // timeout shows up later in the calling test.
        AppHost.idleUntil(() -> Realm.getDefaultInstance().where(EpgDate.class).equalTo("channelId", channelId).findAll().size() == 13, 10000);
    }

    /** Waits until the recordings screen has asked for the channel's dvr link and had its answer. */
    private static void awaitDvrLink(String channelId) {
        // Any appkey value matches; only the path and the start of the query are fixed.
        AppHost.idleUntil(() -> AppHost.server().requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/channels/" + channelId + "/dvr-link?appkey=")), 10000);
        AppHost.idleUntil(() -> false, 500); // the dvr-link answer
    }

    private static List<EpgTokenList> day(String channelId, String date) {
        // Each day is stored under the channel ID followed by the ISO date, as '101' then
        // yyyy-MM-dd; when the day is missing, findFirst() gives null and this call throws.
        return Realm.getDefaultInstance().where(EpgDate.class).equalTo("datekey", channelId + date).findFirst().getEpgTokenLists();
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        // '09:30' gives 9 * 60 + 30 = 570; both parts must be plain numbers.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Robolectric's paused main looper runs only the work that falls due within this span of
        // its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the channel menu while the channel plays, clicks one entry and returns the screen it starts. */
    private static Intent menu(ChannelsActivity channels, int entry) {
        // DPAD_CENTER on the playing channel opens the menu dialog, and the entry is then clicked
        // on the latest dialog.
        channels.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // Takes the started Intent off the shadow's queue, or gives null when the entry refused
        // and started nothing.
        return shadowOf(channels).getNextStartedActivity();
    }

    /** Signs in as a returning user from the guest screen and clicks the channel's card; its guide is asked for 1.5 s later. */
    private static ActivityController<ChannelsActivity> playSignedIn(String channelId) throws Exception {
        ActivityController<ChannelsActivity> controller = AppLauncher.signIn("ruth@example.com", "returning1");
        // The card is found by channel ID alone, with no row name.
        AppLauncher.card(controller.get(), null, channelId).performClick();
        idle(1500);
        // The wait ends once the play-link request for the channel has gone out.
        AppHost.idleUntil(() -> AppHost.server().requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/channels/" + channelId + "/play-link")), 10000);
        return controller;
    }
}
