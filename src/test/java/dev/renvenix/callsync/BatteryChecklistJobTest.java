/*
 * Robolectric tests of BatteryChecklistActivity driven through Host. They cover the whole journey
 * on a Xiaomi phone, the auto-start row chosen for each maker string with its two fallbacks when
 * no settings screen opens, and the wording of the last-sync line. Screen text is matched with its
 * quotes, so each check hits a whole label rather than a fragment of one.
 */
package dev.renvenix.callsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import host.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The battery checklist, its vendor table and its last-sync line. */
public class BatteryChecklistJobTest extends AppTest {
    @Test
    public void j15_threeStepsExemptionXiaomiAutoStartTestSyncAndDone() {
        // Two calls on SIM "1" are logged before sign-in, so the test sync later has exactly two
        // new calls to upload.
        Host.call("+971501234501", 35, "out", "1");
        Host.call("+971501234502", 12, "in", "1");
        signInAndPickWorkSim();
        // The maker is set after sign-in and before the checklist opens, because it decides which
        // auto-start row the checklist builds.
        Host.maker("Xiaomi");
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Registering this component makes MIUI's activity resolvable, so "Open Xiaomi settings"
        // starts it directly; the second test leaves it out to reach the fallbacks.
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(miui); // the phone has MIUI's screen
        Host.tap("Battery checklist");
        String s = Host.screen();
        assertTrue(s, s.contains("\"Turn off battery optimisation\"") && s.contains("\"Allow auto-start on Xiaomi\"")
                && s.contains("\"Run a test sync\"") && s.contains("\"Battery optimisation is on, so syncing may stop in the background.\"")
                && s.contains("\"Last sync: never\""));

        Host.tap("Allow background use");
        assertEquals("Find CallSync in the list and turn battery optimisation off for it.", Host.toast());
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", Host.startedIntent().getAction());
        // Granting the exemption and then returning to the app checks that the checklist re-reads
        // the state on return: the step turns done and its button is disabled.
        Host.battery(true);
        Host.ret();
        s = Host.screen();
        assertTrue(s, s.contains("\"Done: battery optimisation is off for this app.\"") && s.contains("Button \"Allow background use\" [disabled]"));

        Host.tap("Open Xiaomi settings");
        assertEquals(miui, Host.startedIntent().getComponent());

        Host.tap("Test sync");
        s = Host.screen();
        assertTrue(s, s.contains("\"2 new calls uploaded\"") && s.contains("\"Last sync: just now\""));
        // Exactly one upload proves the test sync posts the two calls in a single request.
        assertEquals(1, Host.server.log().stream().filter(l -> l.startsWith("POST /api/mobile/calls/sync")).count());

        Host.tap("Done");
        assertTrue(Host.front() instanceof MainActivity);
    }

    @Test
    public void vendorTableNamesEachMakersStepAndFallsBackToAppDetailsThenTheToast() {
        String[][] table = {{"Redmi", "Xiaomi"}, {"samsung", "Samsung"}, {"OnePlus", "Oppo / Realme / OnePlus"},
            {"iQOO", "vivo"}, {"HONOR", "Huawei / Honor"}};
        for (String[] row : table) {
            Host.maker(row[0]);
            Host.launch(BatteryChecklistActivity.class);
            String s = Host.screen();
            assertTrue(row[0] + "\n" + s, s.contains("\"Allow auto-start on " + row[1] + "\"") && s.contains("Button \"Open " + row[1] + " settings\""));
            // Done closes each checklist, so the next round launches a fresh activity that reads
            // the new maker.
            Host.tap("Done");
        }
        Host.maker("Google");
        Host.launch(BatteryChecklistActivity.class);
        String s = Host.screen();
        // No label ending in settings" may appear, so a Google phone gets no "Open … settings"
        // button at all.
        assertTrue(s, s.contains("\"Auto-start\"") && s.contains("\"Nothing to do on this phone.\"") && !s.contains("settings\""));
        Host.tap("Done");

        // The maker is Xiaomi but no MIUI activity is registered in this test.
        Host.maker("Xiaomi"); // no MIUI screen installed: the app details page instead
        Host.launch(BatteryChecklistActivity.class);
        Host.tap("Open Xiaomi settings");
        Intent details = Host.startedIntent();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + Host.app().getPackageName(), details.getDataString());

        // With checkActivities on, starting an intent that nothing resolves fails, so the details
        // page cannot open either and the toast is the last resort.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // and not even that page
        Host.tap("Open Xiaomi settings");
        assertEquals("Couldn't open the auto-start settings on this phone.", Host.toast());
    }

    @Test
    public void lastSyncLineSaysNeverJustNowOrMinutesAgo() {
        Host.launch(BatteryChecklistActivity.class);
        assertTrue(Host.screen().contains("\"Last sync: never\""));
        // 7 minutes 5 seconds ago rounds down to "7 min ago"; the extra 5 seconds keep the value
        // inside the seventh minute however long the test takes.
        prefs().edit().putLong("lastSync", System.currentTimeMillis() - 7 * 60_000 - 5_000).commit();
        // Host.ret brings the checklist back to the front, which makes it re-read lastSync.
        Host.ret();
        assertTrue(Host.screen(), Host.screen().contains("\"Last sync: 7 min ago\""));
        prefs().edit().putLong("lastSync", System.currentTimeMillis()).commit();
        Host.ret();
        String s = Host.screen();
        // A lastSync of now must read "just now" with no minute count, and "never" must be gone.
        assertTrue(s, s.contains("\"Last sync: just now\"") && !s.contains("min ago"));
        assertFalse(s, s.contains("\"Last sync: never\""));
    }
}
