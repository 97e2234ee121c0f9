/*
 * Checks the session lifecycle through MainActivity by watching the server's request log and the
 * stored preferences side by side. Most tests note the log size, act, and then compare only the
 * requests sent since that point through since, so set-up traffic does not count. restart finishes
 * the front activity and launches MainActivity again, which is what runs the start-up token check.
 * The cases cover a valid token, confirm dialogs that send nothing until confirmed, an offline
 * start, a rejected token, and a legacy key migrated from older preferences.
 */
package dev.renvenix.callsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Host;

import java.util.List;

import org.junit.Test;

/** The start-up session check and sign out / withdraw consent, through MainActivity, and their error paths. */
public class SessionTest extends AppTest {
    @Test
    public void aStoredTokenIsCheckedAtStartAndTheSessionResumesWithoutTheForm() {
        toDashboardWithAccess();
        // Kept so the end of the test can prove the restart neither replaced nor cleared the
        // token.
        String token = prefs().getString("token", null);
        int before = Host.server.log().size();
        restart();
        // Exactly one request on restart, the me check; no new login is sent.
        assertEquals(List.of("GET /api/mobile/me"), since(before));
        shows("Pause syncing", "Settings");
        hides("hint \"Work email\"");
        assertEquals(token, prefs().getString("token", null));
    }

    @Test
    public void signOutAsksFirstThenLogsOutOnTheServerAndShowsTheForm() {
        toDashboardWithAccess();
        int before = Host.server.log().size();
        Host.tap("Sign out");
        shows("[dialog]", "Sign out?", "Confirm");
        // Showing the dialog sends nothing; only Confirm reaches the server.
        assertEquals(List.of(), since(before));
        Host.tap("Confirm");
        List<String> sent = since(before);
        assertEquals(sent.toString(), 1, sent.size());
        // Matched by prefix, so the logged line may carry more after the path.
        assertTrue(sent.get(0), sent.get(0).startsWith("POST /api/mobile/logout"));
        shows("hint \"Work email\"", "Button \"Sign in\"");
        // The token is cleared on the phone once logout has been sent.
        assertNull(prefs().getString("token", null));
    }

    @Test
    public void withdrawingConsentAsksFirstThenTellsTheServer() {
        toDashboardWithAccess();
        int before = Host.server.log().size();
        Host.tap("Withdraw consent");
        shows("[dialog]", "Withdraw consent?");
        assertEquals(List.of(), since(before));
        Host.tap("Confirm");
        // Withdrawal goes to the same consent endpoint as acceptance, with accepted set to false
        // and the current disclosure version.
        assertEquals(List.of("POST /api/mobile/consent {\"version\":\"2026-09\",\"accepted\":false}"), since(before));
        shows("Consent withdrawn", "Review the disclosure");
        assertNull(prefs().getString("consentVersion", null));
    }

    @Test
    public void anOfflineStartResumesTheStoredSessionAndARejectedTokenEndsIt() {
        signIn();
        int before = Host.server.log().size();
        // With the server unreachable the stored session is resumed as is; this test never
        // accepted the disclosure, so that screen shows.
        Host.server(false);
        restart();
        shows("Before you start", "Signed in as Sam Agent", "Disclosure version 2026-09");
        hides("hint \"Work email\"");
        assertNotNull(prefs().getString("token", null));

        Host.server(true);
        // commit writes synchronously, so the revoked token is stored before the restart reads it.
        prefs().edit().putString("token", "revoked-token").commit();
        restart();
        // Covers both restarts: the offline one left no log entry and the second made one me
        // check.
        assertEquals(List.of("GET /api/mobile/me"), since(before));
        shows("Your session ended. Please sign in again.", "hint \"Work email\"");
        // A rejected token ends the session, shows the sign-in form with the reason, and removes
        // the token.
        assertNull(prefs().getString("token", null));
    }

    @Test
    public void aPastedLegacyKeyIsMigratedAndNeitherWithdrawNorSignOutSendsIt() {
        Host.grant();
        // The address carries a path and the key has spaces and a newline; the checks below show
        // the path kept and the key trimmed.
        prefs().edit().putString("serverAddress", Host.server.url() + "/old").putString("apiKey", " legacy-key-7\n").commit();
        Host.launch(MainActivity.class); // /old has no mobile API: GET /me answers 404
        // Only the me check is made, under the path-prefixed address; its 404 still leaves the
        // pasted key in use.
        assertEquals(List.of("GET /old/api/mobile/me"), Host.server.log());
        assertEquals("legacy-key-7", prefs().getString("token", null));
        assertTrue(prefs().getBoolean("tokenIsPastedKey", false));
        assertFalse(prefs().contains("apiKey"));
        // The migration stores a fixed consent marker, so the dashboard opens without the
        // disclosure step.
        assertEquals("legacy-pre-signin", prefs().getString("consentVersion", null));
        shows("Pause syncing");

        Host.tap("Withdraw consent");
        Host.tap("Confirm");
        shows("Consent withdrawn");
        assertNull(prefs().getString("consentVersion", null));
        Host.tap("Sign out");
        shows("hint \"Work email\"", "Button \"Sign in\"");
        assertNull(prefs().getString("token", null));
        // The log is unchanged after both actions: with a pasted key, neither withdraw nor sign
        // out makes a request.
        assertEquals(List.of("GET /old/api/mobile/me"), Host.server.log());
    }

    // ---- set-up ----

    /** With the call-log permissions granted: signs in and accepts the disclosure, which opens the dashboard. */
    private static void toDashboardWithAccess() {
        Host.grant();
        signIn();
        Host.tap("Accept and continue");
        shows("Pause syncing", "Settings");
    }

    /** Quits the app (the activity finishes) and starts it again from the launcher. */
    private static void restart() {
        // Finishing the front activity and settling before the new launch means the restart starts
        // from a fresh MainActivity.
        Host.front().finish();
        Host.settle();
        Host.launch(MainActivity.class);
    }

    private static List<String> since(int index) {
        List<String> log = Host.server.log();
        // subList is a view from index to the end of the list Host.server.log() returned, so
        // callers compare it straight away.
        return log.subList(index, log.size());
    }
}
