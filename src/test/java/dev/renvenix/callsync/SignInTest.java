package dev.renvenix.callsync;

import static org.junit.Assert.assertTrue;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignInTest {
    @Before
    public void start() {
        Host.setup();
    }

    @After
    public void stop() {
        Host.teardown();
    }

    @Test
    public void withoutTokenTheSignInFormShows() {
        Host.launch(MainActivity.class);
        String screen = Host.screen();
        assertTrue(screen, screen.contains("hint \"Work email\"") && screen.contains("hint \"Password\"")
                && screen.contains("hint \"Server address") && screen.contains("Button \"Sign in\""));
    }
}
