package dev.renvenix.callsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import host.Host;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the app's tests share: a fresh Host for each test, the sign-in journeys and the readers of prefs, log and screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTest {
    static final String NO_NETWORK = "No network connection. Check your internet and try again.";

    @Before
    public void start() {
        Host.setup();
    }

    @After
    public void stop() {
        Host.teardown();
    }

    /** Fills the sign-in form as the user does (server null: keep what the form shows) and taps Sign in. */
    static void submit(String email, String password, String server) {
        Host.type("Work email", email);
        Host.type("Password", password);
        if (server != null) Host.type("Server address", server);
        Host.tap("Sign in");
    }

    /** Opens MainActivity and signs in as sam through the form; the disclosure follows. */
    static void signIn() {
        Host.launch(MainActivity.class);
        submit("sam@acme.test", "secret1", Host.server.url());
    }

    /** Signs in, accepts the disclosure and grants the permissions: the dashboard. */
    static void toDashboard() {
        signIn();
        Host.tap("Accept and continue");
        Host.grant();
    }

    /** Signs in as a new user does on a phone with one SIM, allows call-log access and picks that SIM as the work SIM. */
    static void signInAndPickWorkSim() {
        Host.sims("1:Work:+971500000001");
        signIn();
        Host.tap("Accept and continue");
        Host.tap("Allow access");
        Host.grant();
        Host.tap("Work +971500000001");
    }

    /** The work SIM as chosen earlier on this phone (SyncJobsTest tests the choosing). */
    static void workSim(String id) {
        prefs().edit().putString("workSim", id).commit();
    }

    static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("renvenix", 0);
    }

    /** The server's log lines that start with prefix, e.g. "POST /api/mobile/tasks". */
    static List<String> requests(String prefix) {
        return Host.server.log().stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    static List<String> uploads() {
        return requests("POST /api/mobile/calls/sync");
    }

    /** The JSON body of the one request whose log line starts with prefix; fails unless there is exactly one. */
    static JSONObject onlyBody(String prefix) throws Exception {
        List<String> lines = requests(prefix);
        assertEquals(lines.toString(), 1, lines.size());
        return new JSONObject(lines.get(0).substring(lines.get(0).indexOf('{')));
    }

    static void shows(String... parts) {
        String screen = Host.screen();
        for (String p : parts) assertTrue("missing " + p + " in\n" + screen, screen.contains(p));
    }

    static void hides(String part) {
        String screen = Host.screen();
        assertFalse("unexpected " + part + " in\n" + screen, screen.contains(part));
    }
}
