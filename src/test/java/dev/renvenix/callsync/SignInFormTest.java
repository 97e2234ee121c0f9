/*
 * Exercises MainActivity's sign-in form: successful login, choosing among several organisations,
 * local validation, server error answers, and the visibility toggles. Tests launch the activity,
 * fill the form, then check the screen text with shows or hides, the server's request log and the
 * stored preferences. The validation test requires that no case reaches the server. The error test
 * counts exactly seven login requests: five wrong passwords, the locked attempt and the 404
 * address, with the offline attempt leaving no entry.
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

/** Signing in and choosing an organisation, through MainActivity's form, and the form's error paths. */
public class SignInFormTest extends AppTest {
    @Test
    public void correctCredentialsShowTheDisclosureAndStoreTheToken() {
        Host.launch(MainActivity.class);
        submit("sam@acme.test", "secret1", Host.server.url());
        shows("Before you start", "Signed in as Sam Agent", "Disclosure version 2026-09", "Accept and continue");
        List<String> log = Host.server.log();
        assertEquals(log.toString(), 1, log.size());
        // The login body is checked by prefix, so more fields after the password are allowed.
        assertTrue(log.get(0), log.get(0).startsWith("POST /api/mobile/login {\"email\":\"sam@acme.test\",\"password\":\"secret1\""));
        assertNotNull(prefs().getString("token", null));
        // The default of true makes this fail if the flag is missing, not only if it is true.
        assertFalse(prefs().getBoolean("tokenIsPastedKey", true));
        assertEquals(Host.server.url(), prefs().getString("serverAddress", null));
    }

    @Test
    public void anAccountInTwoOrgsPicksTheSecondAndSignsInAgainWithItsId() {
        Host.launch(MainActivity.class);
        submit("dana@acme.test", "secret2", Host.server.url());
        shows("Choose an organisation", "Acme Sales · AGENT", "Beta Traders · MANAGER");
        // No token is stored yet: the first answer offers organisations instead of a session.
        assertNull(prefs().getString("token", null));
        Host.tap("Beta Traders · MANAGER");
        List<String> log = Host.server.log();
        assertEquals(log.toString(), 2, log.size());
        assertTrue(log.get(1), log.get(1).startsWith("POST /api/mobile/login {\"email\":\"dana@acme.test\",\"password\":\"secret2\"")
                && log.get(1).contains("\"orgId\":\"org-2\""));
        shows("Before you start", "Signed in as Dana Lead", "Disclosure version 2026-03");
        assertNotNull(prefs().getString("token", null));
        // The stored session JSON holds the chosen organisation's id.
        assertTrue(prefs().getString("session", ""), prefs().getString("session", "").contains("\"id\":\"org-2\""));
    }

    @Test
    public void theFormsChecksShowTheirReasonWithoutAskingTheServer() {
        Host.launch(MainActivity.class);
        String url = Host.server.url();
        // Each row is email, password, address and the expected message. The rows cover an email
        // of spaces, an empty password, a blank address, plain http, a space in the host and an
        // empty host.
        String[][] cases = {
            {"  ", "secret1", url, "Enter your email and password."},
            {"sam@acme.test", "", url, "Enter your email and password."},
            {"sam@acme.test", "secret1", " ", "Enter the server address."},
            {"sam@acme.test", "secret1", "http://127.0.0.1", "The server address must start with https://"},
            {"sam@acme.test", "secret1", "https://bad host", "The server address is not valid."},
            {"sam@acme.test", "secret1", "https:///api", "The server address has no host name."},
        };
        for (String[] c : cases) {
            submit(c[0], c[1], c[2]);
            // The Sign in button must still be on screen after each refusal.
            shows(c[3], "Button \"Sign in\"");
        }
        assertEquals(List.of(), Host.server.log());
        // A refused form stores no server address.
        assertNull(prefs().getString("serverAddress", null));
    }

    @Test
    public void theServersAnswersShowOnTheFormAndOnlyANewAddressResetsTheWatermark() {
        Host.presetServer();
        // A non-zero watermark set beforehand shows which attempts reset it.
        prefs().edit().putLong("watermark", 42L).commit();
        Host.launch(MainActivity.class);
        for (int i = 0; i < 5; i++) {
            submit("sam@acme.test", "wrong" + i, null);
            // Each of the five wrong passwords gets the wrong-credentials message.
            shows("Wrong email or password.");
        }
        submit("sam@acme.test", "secret1", null); // the stand-in locks the email for 15 minutes (Retry-After ~900 s)
        // The sixth attempt is refused even with the right password, and the wait is shown in
        // minutes.
        shows("Too many attempts. Try again in 15 min.");
        // Failed sign-ins on the stored address leave the watermark untouched.
        assertEquals(42L, prefs().getLong("watermark", -1));

        Host.server(false);
        submit("dana@acme.test", "secret2", null);
        shows("No network connection. Try again.");
        Host.server(true);

        // The trailing slash is dropped when the address is stored, as the check below shows.
        submit("dana@acme.test", "secret2", Host.server.url() + "/web/"); // a site without the mobile API: 404
        shows("This server does not offer the mobile sign-in.");
        // A new address resets the watermark to 0 even though this sign-in failed.
        assertEquals(0L, prefs().getLong("watermark", -1));
        assertEquals(Host.server.url() + "/web", prefs().getString("serverAddress", null));
        List<String> log = Host.server.log();
        // Seven requests: five wrong passwords, one locked attempt and one to the new address; the
        // offline attempt is not logged.
        assertEquals(log.toString(), 7, log.size());
        assertTrue(log.get(6), log.get(6).startsWith("POST /web/api/mobile/login "));
        assertNull(prefs().getString("token", null));
    }

    @Test
    public void passwordAndServerAddressTogglesFlip() {
        Host.launch(MainActivity.class);
        Host.type("Password", "secret1");
        // Seven bullets mask the seven-character password, and the server address field starts out
        // visible.
        shows("EditText \"•••••••\" hint \"Password\"", "ImageButton desc \"Show password\"", "Button \"Hide server address\"");
        Host.tap("Show password");
        shows("EditText \"secret1\" hint \"Password\"", "ImageButton desc \"Hide password\"");
        Host.tap("Hide password");
        shows("EditText \"•••••••\" hint \"Password\"", "ImageButton desc \"Show password\"");

        Host.tap("Hide server address");
        shows("Button \"Change server address\"");
        // Matched without the closing quote, so it covers any hint that starts with "Server
        // address".
        hides("hint \"Server address");
        Host.tap("Change server address");
        shows("Button \"Hide server address\"", "hint \"Server address");
    }
}
