// The console's loop (host side): one Robolectric "test" that does the host's part through Host: it
// starts the server stand-in, launches dev.renvenix.callsync.MainActivity and runs the commands typed
// on stdin, one a line, printing what the screen shows. Named so surefire does not run it;
// host.Console starts it. Like a phone and the team's server, it keeps its state across runs, in
// target/console-state/ (device.json: the app's preferences, call log, permissions, SIMs, battery; server.json:
// the server's whole state and port): saved on quit (or end of input), restored before MainActivity starts.
// Deleting that folder starts afresh.
package host;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleSession {
    static final String HELP = String.join("\n",
            "screen | tap TEXT | type HINT TEXT | back | return | wait [SECONDS] | shot FILE.png",
            "started | toast | notifications | quit",
            "call NUMBER SECONDS [in|out|missed] [SIM] | grant | deny | sims ID:CARRIER:NUMBER ...",
            "battery on|off | maker NAME | server off|on",
            "(quote a HINT or TEXT that has spaces: type \"Server address\" https://...)");

    @Test
    public void session() throws Exception {
        Path state = stateDir(), device = state.resolve("device.json"), serverState = state.resolve("server.json");
        boolean resumed = Files.exists(device) || Files.exists(serverState);
        TeamServer server = Host.setup(serverState);
        System.out.println("server: " + server.url() + " (type this address into the sign-in form)");
        if (resumed) System.out.println("(resuming the device and the server from " + state + "; delete it to start afresh)");
        String moved = Host.restoreDevice(device);
        if (moved != null) System.out.println("(" + moved + ")");
        try {
            Host.launch(Class.forName(Host.APP + ".MainActivity").asSubclass(Activity.class));
        } catch (Throwable t) { // the app crashed on start: say so, keep the console
            t.printStackTrace();
            System.out.println("error: " + oneLine(t));
        }
        printNews();
        System.out.println(Host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || !run(line.trim())) break;
        }
        try { // as a phone keeps its storage and the server its state
            Host.saveDevice(device);
            server.save(serverState);
            System.out.println("(saved the device and the server to " + state + ")");
        } catch (Exception e) {
            System.out.println("error: the state was not saved: " + oneLine(e));
        }
        Host.teardown();
    }

    /** target/console-state of this project: beside target/test-classes, wherever mvn was started. */
    static Path stateDir() throws Exception {
        Path seed = Paths.get(ConsoleSession.class.getResource("/host/seed.json").toURI()); // target/test-classes/host/
        return seed.getParent().getParent().resolveSibling("console-state");
    }

    /** Runs one command line; false on quit. */
    static boolean run(String line) {
        List<String> w;
        try {
            w = words(line);
        } catch (IllegalArgumentException e) {
            System.out.println("error: " + e.getMessage());
            return true;
        }
        if (w.isEmpty()) return true;
        String cmd = w.get(0).toLowerCase();
        if (cmd.equals("quit") || cmd.equals("exit")) return false;
        try {
            Host.settle(); // what happened while the user was typing
            boolean showScreen = false;
            switch (cmd) {
                case "screen": showScreen = true; break;
                case "tap": Host.tap(rest(w, 1)); showScreen = true; break;
                case "type": type(w); break;
                case "back": Host.back(); showScreen = true; break;
                case "return": Host.ret(); showScreen = true; break;
                case "wait":
                    if (w.size() > 1) Host.waitFor((long) (Double.parseDouble(w.get(1)) * 1000));
                    break;
                case "shot":
                    need(w, 2, "shot FILE.png");
                    Host.shot(w.get(1));
                    System.out.println("wrote " + w.get(1));
                    break;
                case "started": System.out.println(Host.started()); break;
                case "toast": System.out.println(Host.toast()); break;
                case "notifications":
                    List<String> n = Host.notifications();
                    System.out.println(n.isEmpty() ? "(no notifications)" : String.join("\n", n));
                    break;
                case "call":
                    need(w, 3, "call NUMBER SECONDS [in|out|missed] [SIM]");
                    System.out.println("call log: " + Host.call(w.get(1), Integer.parseInt(w.get(2)),
                            w.size() > 3 ? w.get(3) : "in", w.size() > 4 ? w.get(4) : "1"));
                    break;
                case "grant": Host.grant(); System.out.println("permissions granted"); break;
                case "deny": Host.deny(); System.out.println("permissions denied"); break;
                case "sims":
                    Host.sims(w.subList(1, w.size()).toArray(new String[0]));
                    System.out.println((w.size() - 1) + " SIM(s)");
                    break;
                case "battery":
                    Host.battery(onOff(w, "battery on|off"));
                    System.out.println("battery optimisation exemption " + w.get(1));
                    break;
                case "maker":
                    need(w, 2, "maker NAME");
                    Host.maker(rest(w, 1));
                    System.out.println("Build.MANUFACTURER = " + rest(w, 1));
                    break;
                case "server":
                    Host.server(onOff(w, "server off|on"));
                    System.out.println("server stand-in " + (w.get(1).equalsIgnoreCase("on") ? "up" : "down"));
                    break;
                case "help": System.out.println(HELP); break;
                default: throw new IllegalArgumentException("unknown command " + w.get(0) + " (try help)");
            }
            Host.settle();
            printNews();
            if (showScreen) System.out.println(Host.screen());
        } catch (Throwable t) {
            printNews();
            System.out.println("error: " + oneLine(t));
        }
        return true;
    }

    /** type HINT TEXT: HINT is the longest run of leading words that names an input (or the first word). */
    private static void type(List<String> w) {
        need(w, 2, "type HINT TEXT");
        int k = 2;
        for (int end = w.size() - 1; end > 2; end--) {
            if (Host.hasInput(String.join(" ", w.subList(1, end)))) {
                k = end;
                break;
            }
        }
        Host.type(String.join(" ", w.subList(1, k)), String.join(" ", w.subList(k, w.size())));
    }

    private static void need(List<String> w, int n, String usage) {
        if (w.size() < n) throw new IllegalArgumentException("usage: " + usage);
    }

    private static boolean onOff(List<String> w, String usage) {
        if (w.size() == 2 && w.get(1).equalsIgnoreCase("on")) return true;
        if (w.size() == 2 && w.get(1).equalsIgnoreCase("off")) return false;
        throw new IllegalArgumentException("usage: " + usage);
    }

    /** The words from index `from` on, as typed (one quoted word loses its quotes). */
    private static String rest(List<String> w, int from) {
        if (w.size() == from + 1) return w.get(from);
        if (w.size() <= from) throw new IllegalArgumentException("usage: " + w.get(0) + " TEXT");
        return String.join(" ", w.subList(from, w.size()));
    }

    /** Splits on spaces; "..." keeps spaces (and may be empty). */
    static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '"') {
                int end = line.indexOf('"', i + 1);
                if (end < 0) throw new IllegalArgumentException("unclosed quote");
                out.add(line.substring(i + 1, end));
                i = end + 1;
            } else {
                int end = i;
                while (end < line.length() && !Character.isWhitespace(line.charAt(end))) end++;
                out.add(line.substring(i, end));
                i = end;
            }
        }
        return out;
    }

    private static void printNews() {
        for (String n : Host.news()) System.out.println("(" + n + ")");
    }

    /** User mistakes print their message; anything else its type, message and the app's frame. */
    static String oneLine(Throwable t) {
        if (t instanceof NumberFormatException) return "not a number: " + t.getMessage();
        if (t instanceof IllegalArgumentException && t.getCause() == null) return t.getMessage();
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        String where = "";
        for (StackTraceElement f : root.getStackTrace()) {
            if (!f.getClassName().startsWith("java") && !f.getClassName().startsWith("android.")
                    && !f.getClassName().startsWith("org.") && !f.getClassName().startsWith("sun.")
                    && !f.getClassName().startsWith("com.")) {
                where = " at " + f;
                break;
            }
        }
        return root.getClass().getSimpleName() + ": " + root.getMessage() + where;
    }
}
