/*
 * Robolectric tests of DialerActivity, opened from the dashboard after a full sign-in against
 * Host's server. As the assertions show, the seed queues Haddad Logistics (lead-1, at OMAR) first
 * and Farah Clinics second, has Nasser Retail as the QUALIFIED lead, and has Saleh Foods (lead-4)
 * in the shared pool. The tests marked j cover one job each, the rest cover error paths. Server
 * traffic is checked through requests and onlyBody, which match the server's log lines by prefix.
 */
package dev.renvenix.callsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The dialer opened from the dashboard, as sam@acme.test (three leads: two NEW, one QUALIFIED). */
public class DialerJobsTest extends AppTest {
    /**
     * The number of the first queued lead, used both for the dial intent and for the call-log rows
     * the dialer matches against it.
     */
    private static final String OMAR = "+971501234501";

    /** Signs in through MainActivity as a new user does, then opens the dialer from the dashboard. */
    private static void openDialer() {
        // Every test starts from the real sign-in and SIM choice, so the dialer sees the same
        // stored session and work SIM as on a phone.
        signInAndPickWorkSim();
        Host.tap("Open dialer");
    }

    // ---- one test a job ----

    @Test
    public void j11_queueLoadsWithItsChipsAndAStageChipFiltersIt() {
        openDialer();
        String s = Host.screen();
        assertTrue(s, s.contains("\"My leads\"") && s.contains("\"Shared pool\"") && s.contains("\"New (2)\"")
                && s.contains("\"Qualified (1)\"") && s.contains("\"Logistics (1)\"")
                && s.contains("\"Haddad Logistics\"") && s.contains("\"Lead 1 of 3\""));

        Host.tap("Qualified (1)");
        // The stage chip refetches the queue with the stage in the query rather than filtering the
        // loaded list, hence exactly one such request.
        assertEquals(1, requests("GET /api/mobile/queue?scope=mine&stage=QUALIFIED").size());
        s = Host.screen();
        assertTrue(s, s.contains("\"Nasser Retail\"") && s.contains("\"Lead 1 of 1\"") && !s.contains("Haddad Logistics"));
    }

    @Test
    public void j12_callOpensTheDialerAndReturnOpensTheOutcomePanelAlsoInANewDialer() {
        openDialer();
        Host.tap("Call");
        Intent dial = Host.startedIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals(OMAR, dial.getData().getSchemeSpecificPart());

        // Host.ret returns from the phone's dialer app, and the panel for the lead just called
        // must appear.
        Host.ret();
        String s = Host.screen();
        assertTrue(s, s.contains("\"Call outcome\"") && s.contains("\"Haddad Logistics\"") && s.contains("\"Save outcome\""));

        // The process goes away while the agent talks: a new dialer restores the call from "raqibDialerPendingCall".
        Host.back();
        Host.tap("Open dialer");
        s = Host.screen();
        assertTrue(s, s.contains("[DialerActivity]") && s.contains("\"Call outcome\"") && s.contains("\"Haddad Logistics\""));
    }

    @Test
    public void j12_poolModeClaimsTheLeadBeforeDialling() throws Exception {
        openDialer();
        Host.tap("Shared pool");
        assertEquals(1, requests("GET /api/mobile/queue?scope=pool").size());
        assertTrue(Host.screen().contains("\"Saleh Foods\""));

        Host.tap("Call");
        // The claim is posted before the dial intent, and the server then records sam as the
        // lead's owner.
        assertEquals("lead-4", onlyBody("POST /api/mobile/queue/claim").getString("leadId"));
        assertEquals("sam@acme.test", Host.server.leadState("lead-4").getString("owner"));
        assertEquals("+971501234504", Host.startedIntent().getData().getSchemeSpecificPart());
    }

    @Test
    public void j13_aMatchedCallShowsItsDurationAndConfirmPostsTheOutcome() throws Exception {
        openDialer();
        Host.tap("Call");
        // The row logged after Call, with 35 seconds on SIM "1", is matched to lead-1 by number;
        // its URI's last segment becomes deviceCallId.
        Uri row = Host.call(OMAR, 35, "out", "1");
        Host.ret();
        String s = Host.screen();
        assertTrue(s, s.contains("\"35 s\"") && s.contains("TextView \"Connected\" [selected]"));

        // The note is typed with surrounding spaces; the body must carry it trimmed.
        Host.type("Add a note", "  Wants a quote  ");
        Host.tap("Save outcome");
        JSONObject b = onlyBody("POST /api/mobile/calls/outcome");
        assertEquals("lead-1", b.getString("leadId"));
        assertTrue(b.getBoolean("answered"));
        assertEquals("Wants a quote", b.getString("note"));
        assertEquals(35, b.getInt("durationSec"));
        // startedAt must be UTC to the second with a trailing Z and no fraction.
        assertTrue(b.getString("startedAt"), b.getString("startedAt").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        assertEquals("android-" + row.getLastPathSegment(), b.getString("deviceCallId"));
        s = Host.screen();
        // Saving moves the queue on to the second lead.
        assertTrue(s, s.contains("\"Farah Clinics\"") && s.contains("\"Lead 2 of 3\""));
    }

    @Test
    public void j14_whatsAppOpensWaMeWithTheAgentsNameAndPostsIt() throws Exception {
        openDialer();
        Host.tap("WhatsApp");
        Uri link = Host.startedIntent().getData();
        assertEquals(Intent.ACTION_VIEW, Host.startedIntent().getAction());
        // The wa.me path is the number without its plus: +971501234501 becomes /971501234501.
        assertEquals("https://wa.me/971501234501", link.getScheme() + "://" + link.getHost() + link.getPath());
        // The prefilled text must carry the signed-in agent's display name.
        assertTrue(link.getQueryParameter("text"), link.getQueryParameter("text").contains("Sam Agent"));
        assertEquals("lead-1", onlyBody("POST /api/mobile/whatsapp").getString("leadId"));
    }

    // ---- error paths ----

    @Test
    public void emptyQueueShowsItsCardAndReloadsAndAnUnreachableServerShowsTheMessage() {
        openDialer();
        // With both chips selected, no seeded lead matches, which leaves the queue empty.
        Host.tap("Qualified (1)");
        Host.tap("Logistics (1)");
        String s = Host.screen();
        assertTrue(s, s.contains("\"No leads to call right now.\"") && s.contains("Button \"Reload\"") && !s.contains("\"Call\""));

        // Counting before Reload shows that Reload causes exactly one new queue fetch.
        int before = requests("GET /api/mobile/queue?").size();
        Host.tap("Reload");
        assertEquals(before + 1, requests("GET /api/mobile/queue?").size());

        // With the server unreachable, Reload must show NO_NETWORK instead of the empty-queue
        // card.
        Host.server(false);
        Host.tap("Reload");
        assertTrue(Host.screen(), Host.screen().contains(NO_NETWORK));
    }

    @Test
    public void aZeroSecondCallShowsUndoWhichReopensThePanelOrAfterFiveSecondsPostsTheOutcome() throws Exception {
        openDialer();
        Host.tap("Call");
        // A 0 second call counts as not answered: the dialer moves straight to the next lead and
        // offers Undo instead of opening the panel.
        Host.call(OMAR, 0, "out", "1");
        Host.ret();
        String s = Host.screen();
        assertTrue(s, s.contains("\"Not answered: logged, moved to the next lead.\"") && s.contains("\"Undo\"")
                && s.contains("\"Farah Clinics\""));
        // Nothing is posted while Undo is still offered.
        assertTrue(requests("POST /api/mobile/calls/outcome").isEmpty());

        // 5.5 seconds passes the 5 second window, after which the outcome for lead-1 is posted as
        // not answered with 0 seconds.
        Host.waitFor(5500);
        assertFalse(Host.screen().contains("\"Undo\""));
        JSONObject b = onlyBody("POST /api/mobile/calls/outcome");
        assertEquals("lead-1", b.getString("leadId"));
        assertFalse(b.getBoolean("answered"));
        assertEquals(0, b.getInt("durationSec"));

        Host.tap("Call"); // Farah Clinics
        Host.call("+971501234502", 0, "out", "1");
        Host.ret();
        // Undo within the window reopens the panel for Farah Clinics, and the count stays at the
        // single earlier post.
        Host.tap("Undo");
        s = Host.screen();
        assertTrue(s, s.contains("\"Call outcome\"") && s.contains("\"Farah Clinics\"") && !s.contains("\"Undo\""));
        assertEquals(1, requests("POST /api/mobile/calls/outcome").size());
    }

    @Test
    public void skipMovesOnAndTheBackButtonReturnsToThePreviousLead() {
        openDialer();
        Host.tap("Skip");
        String s = Host.screen();
        // Skip offers a button naming the lead it left.
        assertTrue(s, s.contains("\"Farah Clinics\"") && s.contains("\"Lead 2 of 3\"") && s.contains("Button \"Back to Haddad Logistics\""));
        Host.tap("Back to Haddad Logistics");
        s = Host.screen();
        assertTrue(s, s.contains("\"Haddad Logistics\"") && s.contains("\"Lead 1 of 3\"") && !s.contains("Back to"));
        // Neither Skip nor going back posts an outcome.
        assertTrue(requests("POST /api/mobile/calls/outcome").isEmpty());
    }

    @Test
    public void anOutcomeThatCannotBePostedShowsItsToast() {
        openDialer();
        Host.tap("Call");
        Host.call(OMAR, 35, "out", "1");
        Host.ret();
        // The server is dropped only after the panel shows, so the outcome post is the request
        // that fails.
        Host.server(false);
        Host.tap("Save outcome");
        assertEquals(NO_NETWORK, Host.toast());
    }

    @Test
    public void whatsAppWithNothingToOpenItShowsTheToastAndPostsNothing() {
        openDialer();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles wa.me links
        Host.tap("WhatsApp");
        assertEquals("Couldn't open WhatsApp on this phone.", Host.toast());
        // No intent is recorded and nothing is posted: the WhatsApp post is expected only when the
        // link opens.
        assertNull(Host.startedIntent());
        assertTrue(requests("POST /api/mobile/whatsapp").isEmpty());
    }
}
