/*
 * Drives the app under Robolectric the way a user reaches the channel screen. start resets
 * process-wide state, builds SplashActivity, follows the intent it starts into ChannelsActivity
 * and waits until the rows fragment holds rows. signIn builds on start and walks the profile icon,
 * the sign-in dialog and LoginActivity, then hands back the controller of the new
 * ChannelsActivity. rows and card read the RowsFragment in R.id.fragmentContainer, so both expect
 * a screen that hosts it. describe turns visible texts and rows into printable lines.
 */
package com.ixdaza.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.splash.SplashActivity;
import com.ixdaza.global.utils.LinkConfig;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The README's start: the stand-in server, then the app from its launcher under Robolectric, until
 * the channel screen shows; prints what the screen shows. Run it with
 * {@code mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("StubServer listening on " + AppHost.server().baseUrl());
        // start hands back the splash itself when the splash opened nothing, so the printout then
        // names SplashActivity.
        Activity screen = start();
        System.out.println(describe(screen));
    }

    /** Starts the app from SplashActivity and follows it to the screen it opens. */
    public static Activity start() throws Exception {
        // This runs before any activity is built, so the startup requests of this run go to the
        // server that freshServer sets up.
        AppHost.freshServer();
        // a new app process: no screens of an earlier start subscribed, the app's statics as loaded
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulling EventBus's static defaultInstance makes the next EventBus.getDefault() build a
        // new bus. Subscribers registered by screens from an earlier start in the same JVM are
        // then dropped. This depends on that private field name inside EventBus.
        bus.set(null, null);
        // Static flags outlive any activity, so each one is put back to false. A value set by an
        // earlier test then cannot steer this start.
        ContorllerActivity.DVRCHECK_BOOLEAN = false;
        LinkConfig.CODE_CHANNEL_CLICKED_STATUS = false;
        ChannelsActivity.mPremiumPurchaseCheck = false;
        ChannelsActivity.mPremiumTrialCheck = false;
        AppHost.installPlayPackages(RuntimeEnvironment.getApplication());
        // setup() runs create, start, postCreate, resume and visible, so the splash's startup work
        // is queued before the looper is idled.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The result of idleUntil is ignored. A splash that has not finished after 20000 ms simply
        // reaches the intent check below.
        AppHost.idleUntil(splash::isFinishing, 20000);
        // getNextStartedActivity consumes the recorded intent. A null means the splash started
        // nothing, and the caller gets the splash, which StartTest's class assertion would then
        // reject.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            return splash;
        }
        Activity screen = Robolectric.buildActivity(ChannelsActivity.class, next).setup().get();
        // Rows arrive asynchronously, so callers can index them as soon as this returns. rows is
        // checked for null first because the fragment may not be attached yet.
        AppHost.idleUntil(() -> rows(screen) != null && rows(screen).size() > 0, 20000);
        return screen;
    }

    public static ObjectAdapter rows(Activity screen) {
        // This uses framework fragments via getFragmentManager. Any other fragment, or none, gives
        // null rather than an exception, and describe and the waits rely on that.
        android.app.Fragment fragment = screen.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        return fragment instanceof RowsFragment ? ((RowsFragment) fragment).getAdapter() : null;
    }

    /** Signs in as the app leads a guest to: the profile icon, the sign-in prompt, LoginActivity's Sign in, the channels. */
    public static ActivityController<ChannelsActivity> signIn(String email, String password) throws Exception {
        // Every sign-in begins from its own start, so it also gets a fresh server and a fresh bus.
        Activity guest = start();
        guest.findViewById(R.id.profile).performClick();
        // The latest dialog is taken to be the sign-in prompt only because nothing else shows a
        // dialog between the profile click and this line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        // Robolectric records the intent the prompt started but does not launch it, so
        // LoginActivity is built here from that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(guest).getNextStartedActivity()).setup().get();
        // The guest screen is paused and stopped before the login screen acts, so its callbacks
        // run in the order a device would use.
        covered(guest);
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_signIn).performClick();
        AppHost.idleUntil(login::isFinishing, 20000);
        // A controller is returned rather than the activity, so callers can still drive the
        // lifecycle of the signed-in screen.
        ActivityController<ChannelsActivity> screen = Robolectric.buildActivity(ChannelsActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup();
        AppHost.idleUntil(() -> rows(screen.get()) != null && rows(screen.get()).size() > 0, 20000);
        return screen;
    }

    /** The screen goes to the background under the next one, as Android pauses and stops it. */
    public static void covered(Activity screen) {
        // performPause and performStop are hidden Activity methods reached by reflection. The
        // (boolean, String) overload of performStop must exist in the SDK Robolectric runs, or the
        // call throws.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "stop"));
    }

    /** Moves the selection to the channel's card in the named row (any row for null), as the remote does, and returns the card. */
    public static View card(Activity screen, String rowName, String channelId) {
        // The cast is unchecked. On a screen without a RowsFragment this fails with an exception
        // instead of returning.
        RowsFragment rows = (RowsFragment) screen.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        ObjectAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.size(); i++) {
            ListRow row = (ListRow) adapter.get(i);
            // When a name is given, rows with other headers are skipped. With null, the first row
            // holding the id wins; 101, for example, sits in both Featured Channels and News.
            if (rowName != null && !row.getHeaderItem().getName().equals(rowName)) {
                continue;
            }
            for (int j = 0; j < row.getAdapter().size(); j++) {
                if (((Channel) row.getAdapter().get(j)).getId().equals(channelId)) {
                    rows.setSelectedPosition(i, false);
                    // The row is selected and the looper idled first, so that getRowViewHolder(i)
                    // returns a laid-out holder with its grid.
                    settle();
                    ListRowPresenter.ViewHolder rowView = (ListRowPresenter.ViewHolder) rows.getRowViewHolder(i);
                    rowView.getGridView().setSelectedPosition(j);
                    // Selecting j in the row's grid, as left and right on a remote would, is what
                    // reaches the app's selection listeners. This second settle lets them run.
                    settle();
                    // Only the card's view is returned. Clicking it is left to the caller, and
                    // callers that only want focus effects ignore it.
                    return ((ItemBridgeAdapter.ViewHolder) rowView.getGridView().findViewHolderForAdapterPosition(j)).getViewHolder().view;
                }
            }
        }
        // This is reached when no row, or no row with that name, contains the channel id.
        throw new AssertionError("no card " + channelId + " in row " + rowName);
    }

    private static void settle() {
        // Advances 50 ms of main-looper time, which is enough for posted layout and selection work
        // but not for the longer delays tests step over themselves.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String describe(Activity screen) {
        // The output is the activity's simple name, then each visible non-empty text indented by
        // two spaces in view-tree order, then one line per row such as "Row News: [a] [b]".
        StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\nTexts:\n");
        texts(screen.getWindow().getDecorView(), out);
        ObjectAdapter rows = rows(screen);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            ListRow row = (ListRow) rows.get(i);
            out.append("Row ").append(row.getHeaderItem().getName()).append(":");
            for (int j = 0; j < row.getAdapter().size(); j++) {
                out.append(" [").append(((Channel) row.getAdapter().get(j)).getChannelName()).append("]");
            }
            out.append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their texts are listed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
