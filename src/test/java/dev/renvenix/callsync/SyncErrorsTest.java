/*
 * Covers failures of the consent and sync steps, with a single SIM set up before each test. The
 * consent test edits the stored session and server address between taps to provoke a 400 and a
 * 404. It checks that each failure keeps the disclosure on screen and shows the status code. The
 * sync tests check that nothing is uploaded and lastSync is not written, both offline and when no
 * work SIM is chosen.
 */
package dev.renvenix.callsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Host;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The error paths of consent and sync: consent refused or unreachable, sync offline or not ready. */
public class SyncErrorsTest extends AppTest {
    @Before
    public void oneSim() {
        Host.sims("1:Alpha:+971500000001");
    }

    @Test
    public void consentErrorsShowOnTheDisclosure() {
        signIn();
        Host.server(false);
        Host.tap("Accept and continue");
        // The offline failure keeps the disclosure and its accept button, so the user can retry.
        shows("Before you start", "No network connection. Try again.", "Accept and continue");
        Host.server(true);

        // the stored disclosure is not the version the server asks for: 400 version_mismatch
        String session = prefs().getString("session", "");
        // Rewriting the version in the stored session makes the app send the old version, which
        // the server refuses with 400.
        prefs().edit().putString("session", session.replace("2026-09", "2025-01")).commit();
        Host.tap("Accept and continue");
        assertTrue(Host.server.log().toString(), Host.server.log().toString().contains("\"version\":\"2025-01\",\"accepted\":true"));
        shows("Before you start", "The server answered with an error (400).");

        // a server without the consent endpoint: 404
        prefs().edit().putString("serverAddress", Host.server.url() + "/v0").commit();
        Host.tap("Accept and continue");
        shows("Before you start", "The server answered with an error (404).");
        // None of the failed attempts stores a consent version.
        assertNull(prefs().getString("consentVersion", null));
    }

    @Test
    public void offlineSyncUploadsNothingAndKeepsTheRowsPending() {
        Host.call("+971509990001", 30, "in", "1");
        workSim("1");
        toDashboard();
        Host.server(false);
        Host.tap("Test sync");
        // The row stays pending and the watermark stays 0, so nothing is counted as synced.
        shows("Last test: No network connection; nothing was uploaded.", "Last sync: never", "0 synced · 1 pending");
        assertEquals(0, prefs().getLong("watermark", 0));
        assertFalse(prefs().contains("lastSync"));
    }

    @Test
    public void syncIsRefusedUntilAWorkSimIsChosen() {
        Host.call("+971509990001", 30, "in", "1");
        toDashboard();
        Host.tap("Test sync");
        // With no work SIM chosen, the test sync is refused with the full readiness list and
        // uploads nothing.
        shows("Last test: Not ready: sign in, accept the disclosure, allow call-log access and pick a work SIM.");
        assertEquals(List.of(), uploads());
        assertFalse(prefs().contains("lastSync"));
    }
}
