/*
 * Walks the onboarding and sync path through MainActivity with two SIMs set up before each test.
 * It covers the disclosure, the call-log permission, choosing the work SIM, the dashboard, pause
 * and uploads. Tests place calls on SIM slots, then read the dashboard text, the stored
 * preferences and the upload requests. The sync tests pin which rows count: only calls on the work
 * SIM that are newer than the stored watermark are uploaded, each once. One test checks
 * Subscription equality directly, with no activity.
 */
package dev.renvenix.callsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.sync.Subscription;

import host.Host;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/** Through MainActivity: disclosure, permission, work SIM, dashboard, pause, call-log sync. */
public class SyncJobsTest extends AppTest {
    @Before
    public void twoSims() {
        Host.sims("1:Alpha:+971500000001", "2:Beta:+971500000002");
    }

    @Test
    public void acceptingTheDisclosureRecordsConsentAndAsksForCallLog() {
        signIn();
        shows("Before you start", "Signed in as Sam Agent", "Disclosure version 2026-09");
        Host.tap("Accept and continue");
        assertTrue(Host.server.log().toString(),
                Host.server.log().contains("POST /api/mobile/consent {\"version\":\"2026-09\",\"accepted\":true}"));
        assertEquals("2026-09", prefs().getString("consentVersion", null));
        // The permission request is read from Host's event list, not from the screen.
        assertTrue(Host.news().toString().contains("asks for android.permission.READ_CALL_LOG"));
        shows("Allow call-log access", "Allow access");
    }

    @Test
    public void decliningShowsConsentWithdrawnWithAWayBack() {
        signIn();
        Host.tap("Decline");
        shows("Consent withdrawn", "Review the disclosure");
        // Declining sends no consent request at all.
        assertFalse(Host.server.log().toString().contains("/consent"));
        assertNull(prefs().getString("consentVersion", null));
        Host.tap("Review the disclosure");
        shows("Before you start", "Accept and continue");
    }

    @Test
    public void deniedPermissionOpensAppSettingsAndGrantingMovesOn() {
        signIn();
        Host.tap("Accept and continue");
        Host.deny();
        shows("Permission was denied", "Open app settings");
        Host.tap("Open app settings");
        // The settings intent names this app's package so the details screen for it opens.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:dev.renvenix.callsync", Host.started());
        Host.grant();
        // Returning with the permission granted leads straight to the dashboard, which asks for a
        // work SIM.
        Host.ret();
        shows("Pause syncing", "Choose your work SIM to start syncing");
    }

    @Test
    public void choosingTheWorkSimStoresItAndTurnsSyncOn() {
        Host.call("+971509990001", 30, "in", "1");
        Host.call("+971509990002", 40, "in", "2");
        Host.call("+971509990003", 50, "out", "2");
        toDashboard();
        String screen = Host.screen();
        int beta = screen.indexOf("Beta +971500000002 · 2 recent calls");
        int alpha = screen.indexOf("Alpha +971500000001 · 1 recent calls");
        // Beta must appear before Alpha on screen; the index comparison pins that order.
        assertTrue(screen, beta >= 0 && alpha > beta);
        Host.tap("Alpha +971500000001");
        // The stored work SIM is the slot id, not its label.
        assertEquals("1", prefs().getString("workSim", ""));
        shows("Syncing is on", "Alpha +971500000001 · 1 recent calls\" [checked]");
    }

    @Test
    public void aSimSubscriptionWithoutAnIccIdHashesAndIsFoundInASet() {
        Set<Subscription> subscriptions = new HashSet<>(List.of(new Subscription("1", null)));
        // An equal subscription with a null iccId is found, so a null iccId does not break hashing
        // or equality.
        assertTrue(subscriptions.contains(new Subscription("1", null)));
        // The same id with a different iccId is a different element.
        assertFalse(subscriptions.contains(new Subscription("1", "8997100000000000001")));
    }

    @Test
    public void dashboardShowsTodaysStatsDueTasksAndShortcuts() {
        Host.call("+971509990001", 30, "in", "1");
        Host.call("+971509990002", 0, "missed", "1");
        Host.call("+971509990003", 20, "out", "2");
        workSim("1");
        toDashboard();
        // Two of the three calls are on SIM 1, one answered and one missed with 0 seconds; the SIM
        // 2 call is left out of every count.
        shows("Syncing is on", "Last sync: never", "2 calls · 1 answered · 0 synced · 2 pending", "No tasks due");

        // A due task is written straight into the stored list, and its dashboard row must open the
        // naming screen with its callLogId.
        prefs().edit().putString("dueTasksJson", "[{\"id\":\"task-7\",\"title\":\"Name unknown caller +971509990002\","
                + "\"type\":\"NAME_LEAD\",\"status\":\"OPEN\",\"dueAt\":\"2026-01-05T10:00:00Z\",\"overdue\":true,"
                + "\"leadId\":null,\"callLogId\":\"call-2\",\"number\":\"+971509990002\"}]").commit();
        Host.settle();
        Host.tap("Name unknown caller +971509990002 · due 2026-01-05T10:00:00Z");
        assertEquals(NameLeadActivity.class, Host.front().getClass());
        assertEquals("call-2", Host.front().getIntent().getStringExtra("callLogId"));
        Host.back();

        Host.tap("Open dialer");
        assertEquals(DialerActivity.class, Host.front().getClass());
        Host.back();
        Host.tap("Battery checklist");
        assertEquals(BatteryChecklistActivity.class, Host.front().getClass());
        Host.back();
        Host.tap("Notification settings");
        // Notification settings opens a system screen, so MainActivity stays the front activity.
        assertTrue(Host.started(), Host.started().startsWith("android.settings.APP_NOTIFICATION_SETTINGS"));
        assertEquals(MainActivity.class, Host.front().getClass());
    }

    @Test
    public void pauseStopsSyncingAndResumeTurnsItBackOn() {
        workSim("1");
        toDashboard();
        Host.tap("Pause syncing");
        assertTrue(prefs().getBoolean("paused", false));
        shows("Syncing is paused", "Switch \"Pause syncing\" [checked]");
        Host.call("+971509990001", 30, "in", "1");
        Host.tap("Test sync");
        // While paused, the test sync reports the pause and uploads nothing.
        shows("Last test: Syncing is paused; nothing was uploaded.");
        assertEquals(List.of(), uploads());

        Host.tap("Pause syncing");
        assertFalse(prefs().getBoolean("paused", true));
        shows("Syncing is on", "Switch \"Pause syncing\" [unchecked]");
        Host.call("+971509990002", 20, "out", "1");
        assertEquals(1, uploads().size());
        // After resuming, the call made while paused and the new call go up together in one
        // upload.
        assertTrue(uploads().get(0), uploads().get(0).contains("+971509990001") && uploads().get(0).contains("+971509990002"));
    }

    @Test
    public void testSyncUploadsTheWorkSimsNewRowsOnce() throws Exception {
        Host.presetServer(); // this phone synced with this server before, up to the watermark
        Host.call("+971509990001", 10, "in", "1");
        // The 5 ms sleeps put the first call before the watermark and the later calls after it, so
        // the split does not hang on two events sharing a millisecond.
        Thread.sleep(5);
        prefs().edit().putLong("watermark", System.currentTimeMillis()).commit();
        Thread.sleep(5);
        Host.call("+971509990002", 30, "in", "1");
        Host.call("+971509990003", 0, "missed", "1");
        Host.call("+971509990004", 20, "out", "2");
        workSim("1");
        toDashboard();
        // The SIM 1 call before the watermark counts as synced and the two after it as pending;
        // the SIM 2 call is in neither count.
        shows("1 synced · 2 pending");

        Host.tap("Test sync");
        assertEquals(1, uploads().size());
        String up = uploads().get(0);
        assertTrue(up, up.contains("\"number\":\"+971509990002\",\"direction\":\"in\"")
                && up.contains("\"number\":\"+971509990003\",\"direction\":\"missed\"")
                && !up.contains("+971509990001") && !up.contains("+971509990004"));
        assertTrue(prefs().getLong("lastSync", 0) > 0);
        String afterFirst = Host.screen();
        // Three synced: the older row plus the two just uploaded.
        shows("3 synced · 0 pending");
        assertFalse(afterFirst, afterFirst.contains("Last sync: never"));

        Host.tap("Test sync");
        // A second sync finds nothing newer than the moved watermark, so the upload count stays at
        // one.
        assertEquals(1, uploads().size());
        shows("Last test: Nothing new to upload");
        // afterFirst was read before the second tap, so it holds the first sync's result line.
        assertTrue("no result line after the first sync:\n" + afterFirst, afterFirst.contains("Last test: 2 new calls uploaded"));
    }

    @Test
    public void aNewCallIsSyncedInTheBackgroundWhileSyncIsOn() {
        workSim("1");
        toDashboard();
        // No sync has happened yet, so lastSync is unset.
        assertEquals(0, prefs().getLong("lastSync", 0));
        Host.call("+971509990001", 30, "in", "1");
        // The call alone triggers an upload, with no tap, because syncing is on.
        assertEquals(1, uploads().size());
        assertTrue(uploads().get(0), uploads().get(0).contains("+971509990001"));
        assertTrue(prefs().getLong("lastSync", 0) > 0);
        // The single answered call on the work SIM shows as synced, with none pending.
        shows("1 calls · 1 answered · 1 synced · 0 pending");
    }
}
