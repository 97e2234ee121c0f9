/*
 * Checks that a launch with no stored token opens the sign-in form, with its three fields and the
 * Sign in button.
 */
package dev.renvenix.callsync;

import static org.junit.Assert.assertTrue;

import host.Host;

import org.junit.Test;

public class SignInTest extends AppTest {
    @Test
    public void withoutTokenTheSignInFormShows() {
        Host.launch(MainActivity.class);
        String screen = Host.screen();
        assertTrue(screen, screen.contains("hint \"Work email\"") && screen.contains("hint \"Password\"")
                && screen.contains("hint \"Server address") && screen.contains("Button \"Sign in\""));
    }
}
