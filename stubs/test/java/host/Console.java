// The console's entry point (host side, not a test): runs ConsoleSession, the Robolectric-hosted loop
// that starts the app and reads typed commands from stdin, through JUnitCore, then exits (the server
// stand-in's and the app's threads would otherwise keep the JVM alive).
// Start: mvn -q test-compile exec:java  (see the README)
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ConsoleSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println("console failed: " + f.getMessage());
            f.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
