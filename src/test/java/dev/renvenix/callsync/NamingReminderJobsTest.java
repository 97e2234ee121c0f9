/*
 * Drives the naming and reminder flows. Every test signs in and picks the work SIM, then works the
 * naming screen through Host's taps and typing. The job tests first let an unknown number call and
 * sync, which creates the naming task. Assertions check the rendered screen text and the JSON
 * bodies the app sent, so a test fails if the UI reacts but the request is wrong, or the reverse.
 * The error-path tests open the naming screen directly by call-log id and switch the server off,
 * to check that the form reports why and unlocks again.
 */
package dev.renvenix.callsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import host.Host;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Naming an unknown caller, follow-up reminders, due-task reminders. */
public class NamingReminderJobsTest extends AppTest {
    private static final String STRANGER = "+971509998877";
    /**
     * The task title a sync of the unknown caller yields; tests tap it and compare it with the
     * stored due-task title and the notification text.
     */
    private static final String TASK = "Name unknown caller " + STRANGER;

    /** An unknown number calls the work SIM and the dashboard's test sync uploads it. */
    private static void strangerCallsAndSyncs() {
        // The call comes in on SIM "1", and the test sync then uploads it; the naming task only
        // exists after that upload.
        Host.call(STRANGER, 40, "in", "1");
        Host.tap("Test sync");
    }

    private static String pref(String key) {
        // Gives null for a missing key, so the assertions that call contains on it fail with an
        // exception rather than a message.
        return prefs().getString(key, null);
    }

    private static void openNameScreen(String callLogId) {
        // Starts the naming screen with only the callLogId extra and skips the dashboard task tap,
        // so error tests can pass ids the server does not know.
        Host.launch(NameLeadActivity.class, new Intent(Host.app(), NameLeadActivity.class).putExtra("callLogId", callLogId));
    }

    // ---- one test a job ----

    @Test
    public void j16_blankNameIsRefusedThenNameAndCompanyAreImported() throws Exception {
        signInAndPickWorkSim();
        strangerCallsAndSyncs();
        Host.tap(TASK);
        assertTrue(Host.screen(), Host.screen().contains("[NameLeadActivity]") && Host.screen().contains(STRANGER));

        // Whitespace alone must count as blank: the save is refused on the phone and no import
        // request is sent.
        Host.type("Name", "   ");
        Host.tap("Save lead");
        assertTrue(Host.screen(), Host.screen().contains("\"Please enter a name.\""));
        assertTrue(requests("POST /api/mobile/calls/import").isEmpty());

        Host.type("Name", "Nadia Karam");
        // The company is padded on purpose; the request body below must carry it trimmed.
        Host.type("Company (optional)", " Karam Travel ");
        Host.tap("Save lead");
        // The blank attempt above sent no import, so this is the body of the one request from this
        // save.
        JSONObject b = onlyBody("POST /api/mobile/calls/import");
        // The call id travels from the synced call through the task to the import request.
        assertEquals("call-1", b.getString("callLogId"));
        assertEquals("Nadia Karam", b.getString("firstName"));
        assertEquals("Karam Travel", b.getString("company"));
        String s = Host.screen();
        // After a successful import the save button stays disabled, which stops a second import of
        // the same call from this screen.
        assertTrue(s, s.contains("\"Saved as lead Nadia Karam\"") && s.contains("\"Saved\" [disabled]"));
    }

    @Test
    public void j17_inThreeDaysPresetPostsTheTaskConfirmsAndRunsTheReminderWorker() throws Exception {
        signInAndPickWorkSim();
        strangerCallsAndSyncs();
        Host.tap(TASK);
        Host.tap("Set a follow-up reminder");
        String s = Host.screen();
        assertTrue(s, s.contains("[dialog]") && s.contains("\"Tomorrow at 10:00\"") && s.contains("\"In 3 days\"") && s.contains("\"Next week\""));
        // Counted before the tap because the earlier sync has already fetched due tasks; the check
        // below needs exactly one more fetch after the reminder is saved.
        int fetchesBefore = requests("GET /api/mobile/tasks/due").size();

        Host.tap("In 3 days");
        JSONObject b = onlyBody("POST /api/mobile/tasks");
        assertEquals("CALL", b.getString("type"));
        // The reminder is sent as a named preset, not as a computed time.
        assertEquals("in_3_days", b.getString("preset"));
        assertEquals("call-1", b.getString("callLogId"));
        assertEquals("Reminder set for 3 days from now", Host.toast());
        // The preset dialog is gone once the task is saved.
        assertNull(Host.dialog());
        // TaskReminderWorker ran: it fetched again and stored the new, not yet due, task without notifying it.
        assertEquals(fetchesBefore + 1, requests("GET /api/mobile/tasks/due").size());
        assertTrue(pref("dueTasksJson"), pref("dueTasksJson").contains("Call back " + STRANGER));
        // The new task is stored but not due, so no notification mentions it; the naming task's
        // notification does not contain this text either.
        assertFalse(Host.notifications().toString(), Host.notifications().toString().contains("Call back"));
    }

    @Test
    public void j18_dueTasksAreStoredNotifiedAndListedOnTheDashboard() throws Exception {
        signInAndPickWorkSim();
        strangerCallsAndSyncs();
        // Only a lower bound is checked: at least one due-task fetch must follow the sync.
        assertTrue(requests("GET /api/mobile/tasks/due").size() >= 1);
        JSONArray stored = new JSONArray(pref("dueTasksJson"));
        assertEquals(1, stored.length());
        assertEquals(TASK, stored.getJSONObject(0).getString("title"));
        // The notification text is the title, a colon and the number, and there is exactly one for
        // the single stored task.
        assertEquals(List.of(TASK + ": " + STRANGER), Host.notifications());
        String s = Host.screen();
        // The dashboard row joins title and due time with " · due ", and the empty-list text must
        // be gone.
        assertTrue(s, s.contains("[MainActivity]") && s.contains("\"" + TASK + " · due ") && !s.contains("No tasks due"));
    }

    // ---- error paths ----

    @Test
    public void namingAnUnknownCallOrWithoutNetworkShowsWhyAndUnlocksTheForm() {
        signInAndPickWorkSim();
        // The server knows no call with this id, so the import is answered as not found.
        openNameScreen("call-404");
        Host.type("Name", "Nadia");
        Host.tap("Save lead");
        String s = Host.screen();
        // After the refusal the button is back and no view is marked disabled.
        assertTrue(s, s.contains("\"This call was not found on the server.\"") && s.contains("Button \"Save lead\"")
                && !s.contains("[disabled]"));

        // A second failure, now with the server off, must also unlock the form, so neither error
        // path leaves the input locked.
        Host.server(false);
        Host.type("Name", "Nadia K"); // throws if the input stayed locked
        Host.tap("Save lead");
        s = Host.screen();
        assertTrue(s, s.contains(NO_NETWORK) && !s.contains("[disabled]"));
    }

    @Test
    public void aReminderWithTheServerDownShowsTheNoNetworkToast() {
        signInAndPickWorkSim();
        // Opens the screen for a known call id so that only the network, not the id, can fail.
        openNameScreen("call-1");
        Host.server(false);
        Host.tap("Set a follow-up reminder");
        Host.tap("In 3 days");
        assertEquals(NO_NETWORK, Host.toast());
        // The no-network toast is the only feedback; no task request reached the server log.
        assertTrue(requests("POST /api/mobile/tasks").isEmpty());
    }
}
