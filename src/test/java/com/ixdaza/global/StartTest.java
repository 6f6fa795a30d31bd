/*
 * Checks the first start end to end. AppLauncher.start must land on ChannelsActivity, the server
 * must have logged the version request, Realm must hold an AppUpdate flagged as available, and the
 * channel rows must not be empty.
 */
package com.ixdaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixdaza.global.channel.ChannelsActivity;
import com.ixdaza.global.entity.AppUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/** Job 1: the app starts from its launcher, stores the version data and opens the channels. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromSplashIntoGuestChannelRows() throws Exception {
        Activity screen = AppLauncher.start();

        assertEquals(ChannelsActivity.class, screen.getClass());
        // The match is by prefix, so any query string after the version path still counts.
        assertTrue(AppHost.server().requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/app/version/2001")));
        // The lookup reads what the app stored during start. findFirst gives null when nothing was
        // stored, which is why null is checked before isUpdateAvailable.
        AppUpdate stored = Realm.getDefaultInstance().where(AppUpdate.class).findFirst();
        assertNotNull(stored);
        assertTrue(stored.isUpdateAvailable());
        assertTrue(AppLauncher.rows(screen).size() > 0);
    }
}
