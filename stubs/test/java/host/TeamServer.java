// Stand-in for the sales team's server, which can't be had here: a JDK HttpsServer on 127.0.0.1
// (self-signed certificate /host/server.p12) serving the /api/mobile API that the app calls.
// State lives in memory, seeded from a small JSON file of orgs, users and leads; every answer is
// computed from that state and the request. One log line per request ("METHOD /path?query BODY").
// The console keeps the state across runs: save(file) writes it as JSON, start(seed, file) resumes it.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class TeamServer {
    private static final char[] PASS = "changeit".toCharArray();
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final long MINUTE = 60_000L, DAY = 86_400_000L, LOCK_WINDOW = 15 * MINUTE;
    private static final int MAX_FAILS = 5;

    static final class Org { String id, name, consentVersion; }
    static final class User { String email, password, name; Map<String, String> roles = new LinkedHashMap<>(); Long lastSyncAt; }
    static final class Lead {
        String id, org, owner, name, company, phone, stage, industry, lastCallOutcome, outcomeDay;
        Long lastCallAt; JSONObject reason; final List<String> touches = new ArrayList<>();
    }
    static final class Call { String id, user, org, deviceCallId, number, direction, leadId; long startedAt; int durationSec; }
    static final class Task { String id, user, org, type, title, status = "OPEN", leadId, callLogId, number; long dueAt; }
    record Session(String email, String org) {}
    /** An error answer: thrown by a handler, written as {"error":code}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String code;
        Fail(int status, String code) { super(code, null, false, false); this.status = status; this.code = code; }
    }

    private final Map<String, Org> orgs = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Lead> leads = new LinkedHashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> consents = new HashMap<>();            // email|org -> accepted version
    private final Map<String, Deque<Long>> failures = new HashMap<>();      // email -> failed login times
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "team-server"); t.setDaemon(true); return t;
    });
    private final SSLContext sslContext;
    private HttpsServer server;
    private int port;

    private TeamServer(JSONObject seed) throws Exception {
        JSONArray o = seed.optJSONArray("orgs"), u = seed.optJSONArray("users"), l = seed.optJSONArray("leads");
        for (int i = 0; o != null && i < o.length(); i++) {
            Org org = new Org(); JSONObject j = o.getJSONObject(i);
            org.id = j.getString("id"); org.name = j.getString("name"); org.consentVersion = j.getString("consentVersion");
            orgs.put(org.id, org);
        }
        for (int i = 0; u != null && i < u.length(); i++) {
            User user = new User(); JSONObject j = u.getJSONObject(i);
            user.email = j.getString("email").toLowerCase(Locale.ROOT); user.password = j.getString("password"); user.name = j.getString("name");
            JSONArray in = j.getJSONArray("orgs");
            for (int k = 0; k < in.length(); k++) user.roles.put(in.getJSONObject(k).getString("id"), in.getJSONObject(k).getString("role"));
            users.put(user.email, user);
        }
        for (int i = 0; l != null && i < l.length(); i++) {
            Lead lead = new Lead(); JSONObject j = l.getJSONObject(i);
            lead.id = j.getString("id"); lead.org = j.getString("org"); lead.owner = text(j, "owner");
            lead.name = j.getString("name"); lead.company = text(j, "company"); lead.phone = j.getString("phone");
            lead.stage = j.optString("stage", "NEW"); lead.industry = text(j, "industry"); lead.reason = j.optJSONObject("reason");
            leads.put(lead.id, lead);
        }
        KeyStore ks = keyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        sslContext = SSLContext.getInstance("TLS", "SunJSSE");   // the JDK's TLS, whatever provider Robolectric installs first
        sslContext.init(kmf.getKeyManagers(), null, null);
    }

    // ---- Java API (console and tests) ----

    /** Starts the server on 127.0.0.1 at a free port, seeded from the JSON. */
    public static TeamServer start(InputStream seedJson) {
        try {
            TeamServer s = new TeamServer(new JSONObject(new String(seedJson.readAllBytes(), StandardCharsets.UTF_8)));
            s.listen(0);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("team server failed to start", e);
        }
    }

    /**
     * Like start(seed), but resumes the state that save(stateFile) wrote when that file exists, on the
     * same port if it is free (else on a new one: compare url() with the address the app stored).
     */
    public static TeamServer start(InputStream seedJson, Path stateFile) {
        if (stateFile == null || !Files.exists(stateFile)) return start(seedJson);
        try {
            JSONObject state = new JSONObject(Files.readString(stateFile));
            TeamServer s = new TeamServer(new JSONObject());
            s.load(state);
            try { s.listen(state.optInt("port")); }
            catch (IOException taken) { s.listen(0); }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("team server failed to start from " + stateFile + " (delete it to start afresh)", e);
        }
    }

    /** Writes the whole state (orgs, users, leads, calls, tasks, tokens, consents) and the port as JSON. */
    public synchronized void save(Path file) throws Exception {
        JSONObject tokens = new JSONObject();
        for (Map.Entry<String, Session> e : sessions.entrySet()) tokens.put(e.getKey(), obj("email", e.getValue().email(), "org", e.getValue().org()));
        JSONObject state = obj("port", port, "orgs", dump(orgs.values()), "users", dump(users.values()),
                "leads", dump(leads.values()), "calls", dump(calls), "tasks", dump(tasks.values()),
                "sessions", tokens, "consents", new JSONObject(consents));
        Files.createDirectories(file.getParent());
        Files.writeString(file, state.toString(1));
    }

    public String url() { return "https://127.0.0.1:" + port; }

    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }

    /** For tests: a lead as the queue shows it, plus its owner and its touches (calls, WhatsApp), or null. */
    public synchronized JSONObject leadState(String id) {
        Lead l = leads.get(id);
        return l == null ? null : put(put(lead(l), "owner", l.owner), "touches", new JSONArray(l.touches));
    }

    /** Down: the listening socket is closed, connections are refused. Up: listen again on the same port. */
    public synchronized void setDown(boolean down) {
        if (down && server != null) { server.stop(0); server = null; }
        else if (!down && server == null) {
            try { listen(port); } catch (IOException e) { throw new IllegalStateException(e); }
        }
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        executor.shutdownNow();
    }

    /** An SSLContext that trusts server.p12's certificate. */
    public static SSLContext trustContext() {
        try {
            KeyStore ks = keyStore(), trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            for (String alias : Collections.list(ks.aliases())) {
                Certificate cert = ks.getCertificate(alias);
                if (cert != null) trust.setCertificateEntry(alias, cert);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyStore keyStore() throws Exception {
        try (InputStream in = TeamServer.class.getResourceAsStream("/host/server.p12")) {
            if (in == null) throw new IllegalStateException("/host/server.p12 not on the class path");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASS);
            return ks;
        }
    }

    private void listen(int onPort) throws IOException {
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", onPort), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        s.createContext("/", this::exchange);
        s.setExecutor(executor);
        s.start();
        server = s;
        port = s.getAddress().getPort();
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = method + " " + path + (query == null ? "" : "?" + query)
                    + (body.isBlank() ? "" : " " + body.trim().replaceAll("\\s*\\R\\s*", " "));
            log.add(line);
            System.out.println("server: " + line);
            if (!path.startsWith("/api/")) { page(ex, path); return; }
            int status = 200; JSONObject out; long retryAfter = -1;
            try {
                JSONObject in;
                try { in = body.isBlank() ? new JSONObject() : new JSONObject(body); }
                catch (JSONException e) { throw new Fail(400, "bad_json"); }
                synchronized (this) {
                    if (method.equals("POST") && path.equals("/api/mobile/login")) {
                        long wait = lockedFor(in.optString("email").trim().toLowerCase(Locale.ROOT));
                        if (wait > 0) { retryAfter = wait; throw new Fail(429, "rate_limited"); }
                        out = login(in);
                    } else {
                        String token = Objects.toString(ex.getRequestHeaders().getFirst("x-api-key"), "");
                        Session s = sessions.get(token);
                        if (s == null) throw new Fail(401, "unauthorized");
                        String route = path.startsWith("/api/mobile/") ? method + " " + path.substring("/api/mobile".length()) : "";
                        out = api(route, query(query), in, token, s, users.get(s.email));
                        if (method.equals("POST") && path.equals("/api/mobile/tasks")) status = 201;
                    }
                }
            } catch (Fail f) {
                status = f.status; out = obj("error", f.code);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500; out = obj("error", "server_error");
            }
            if (retryAfter >= 0) ex.getResponseHeaders().set("Retry-After", String.valueOf(retryAfter));
            send(ex, status, "application/json; charset=utf-8", out.toString());
        }
    }

    private JSONObject api(String route, Map<String, String> q, JSONObject in, String token, Session s, User user) {
        switch (route) {
            case "GET /me": return session(user, s.org);
            case "POST /logout":
                sessions.remove(token);
                return ok();
            case "POST /consent": {
                String key = user.email + "|" + s.org;
                if (in.optBoolean("accepted", false)) {
                    if (!orgs.get(s.org).consentVersion.equals(in.optString("version"))) throw new Fail(400, "version_mismatch");
                    consents.put(key, in.optString("version"));
                } else consents.remove(key);
                return ok();
            }
            case "POST /calls/sync": return sync(in, s, user);
            case "POST /calls/import": return importCall(in, s, user);
            case "POST /tasks": return createTask(in, s, user);
            case "GET /tasks/due": {
                long now = now();
                JSONArray list = new JSONArray();
                tasks.values().stream()
                        .filter(t -> t.user.equals(user.email) && t.org.equals(s.org) && t.status.equals("OPEN") && t.dueAt < now + 7 * DAY)
                        .sorted(Comparator.comparingLong(t -> t.dueAt)).forEach(t -> list.put(task(t, now)));
                return obj("tasks", list);
            }
            case "GET /queue": {
                String scope = scope(q);
                JSONArray list = new JSONArray();
                for (Lead l : queue(s, user, scope)) {
                    if (q.containsKey("stage") && !q.get("stage").equals(l.stage)) continue;
                    if (q.containsKey("industry") && !q.get("industry").equals(l.industry)) continue;
                    list.put(lead(l));
                }
                return obj("count", list.length(), "scope", scope, "queue", list);
            }
            case "GET /queue/filters": {
                String scope = scope(q);
                List<Lead> list = queue(s, user, scope);
                Map<String, Integer> stages = new LinkedHashMap<>(), industries = new LinkedHashMap<>();
                for (Lead l : list) {
                    if (l.stage != null) stages.merge(l.stage, 1, Integer::sum);
                    if (l.industry != null) industries.merge(l.industry, 1, Integer::sum);
                }
                return obj("total", list.size(), "scope", scope, "stages", counts(stages), "industries", counts(industries));
            }
            case "POST /queue/claim": {
                Lead l = orgLead(in.optString("leadId"), s);
                if (l.owner != null && !l.owner.equals(user.email)) throw new Fail(409, "already_claimed");
                l.owner = user.email;
                return ok();
            }
            case "POST /whatsapp": {
                orgLead(in.optString("leadId"), s).touches.add("WHATSAPP " + user.email + " " + iso(now()));
                return ok();
            }
            case "POST /calls/outcome": {
                Lead l = orgLead(in.optString("leadId"), s);
                boolean answered = in.optBoolean("answered", false);
                Long started = parseTime(text(in, "startedAt"));
                l.lastCallAt = started != null ? started : now();
                l.lastCallOutcome = answered ? "CONNECTED" : "NO_ANSWER";
                if (answered && "NEW".equals(l.stage)) l.stage = "CONTACTED";
                l.outcomeDay = today();
                l.touches.add("CALL " + l.lastCallOutcome + " " + user.email + " " + iso(now())
                        + (in.has("note") ? " note=" + in.optString("note") : ""));
                return ok();
            }
            default: throw new Fail(404, "not_found");
        }
    }

    private JSONObject login(JSONObject in) {
        String email = in.optString("email").trim().toLowerCase(Locale.ROOT);
        User user = users.get(email);
        if (user == null || !user.password.equals(in.optString("password"))) {
            failures.computeIfAbsent(email, k -> new ArrayDeque<>()).addLast(now());
            throw new Fail(401, "invalid_credentials");
        }
        failures.remove(email);
        String orgId = text(in, "orgId");
        if (orgId == null || orgId.isBlank()) {
            if (user.roles.size() > 1) {
                JSONArray list = new JSONArray();
                user.roles.forEach((id, role) -> list.put(obj("id", id, "name", orgs.get(id).name, "role", role)));
                return obj("needsOrg", true, "orgs", list);
            }
            orgId = user.roles.keySet().iterator().next();
        } else if (!user.roles.containsKey(orgId)) throw new Fail(403, "org_forbidden");
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        sessions.put(token, new Session(user.email, orgId));
        return put(session(user, orgId), "token", token);
    }

    /** Seconds until the failed-login window of this email ends, or 0 when it may try again. */
    private long lockedFor(String email) {
        Deque<Long> times = failures.get(email);
        if (times == null) return 0;
        long now = now();
        while (!times.isEmpty() && times.peekFirst() <= now - LOCK_WINDOW) times.removeFirst();
        if (times.size() < MAX_FAILS) return 0;
        return Math.max(1, (times.peekFirst() + LOCK_WINDOW - now + 999) / 1000);
    }

    private JSONObject sync(JSONObject in, Session s, User user) {
        String accepted = consents.get(user.email + "|" + s.org);
        if (!orgs.get(s.org).consentVersion.equals(accepted)) throw new Fail(403, "consent_required");
        JSONArray list = in.optJSONArray("calls");
        if (list == null) throw new Fail(400, "calls_required");
        int added = 0, duplicates = 0;
        for (int i = 0; i < list.length(); i++) {
            JSONObject j = list.optJSONObject(i);
            if (j == null) continue;
            String deviceCallId = j.optString("deviceCallId");
            if (calls.stream().anyMatch(c -> c.user.equals(user.email) && c.deviceCallId.equals(deviceCallId))) { duplicates++; continue; }
            Call c = new Call();
            c.id = "call-" + (calls.size() + 1); c.user = user.email; c.org = s.org; c.deviceCallId = deviceCallId;
            c.number = j.optString("number"); c.direction = j.optString("direction", "out");
            Long started = parseTime(text(j, "startedAt"));
            c.startedAt = started != null ? started : now(); c.durationSec = j.optInt("durationSec", 0);
            Lead match = leads.values().stream().filter(l -> l.org.equals(s.org) && sameNumber(l.phone, c.number)).findFirst().orElse(null);
            if (match != null) c.leadId = match.id;
            else {
                Task t = newTask(user, s, "NAME_LEAD", "Name unknown caller " + c.number, now());
                t.callLogId = c.id; t.number = c.number;
            }
            calls.add(c);
            added++;
        }
        user.lastSyncAt = now();
        return obj("accepted", added, "duplicates", duplicates);
    }

    private JSONObject importCall(JSONObject in, Session s, User user) {
        String firstName = in.optString("firstName").trim();
        if (firstName.isEmpty()) throw new Fail(400, "name_required");
        Call c = call(in.optString("callLogId"), s, user);
        Lead l = new Lead();
        int n = leads.size() + 1;
        while (leads.containsKey("lead-" + n)) n++;
        l.id = "lead-" + n; l.org = s.org; l.owner = user.email; l.name = firstName;
        String company = in.optString("company").trim();
        l.company = company.isEmpty() ? null : company; l.phone = c.number; l.stage = "NEW";
        leads.put(l.id, l);
        c.leadId = l.id;
        for (Task t : tasks.values())
            if (t.type.equals("NAME_LEAD") && c.id.equals(t.callLogId) && t.status.equals("OPEN")) { t.status = "DONE"; t.leadId = l.id; }
        return obj("lead", obj("leadId", l.id, "name", l.name, "company", l.company, "phone", l.phone));
    }

    private JSONObject createTask(JSONObject in, Session s, User user) {
        String callLogId = text(in, "callLogId"), leadId = text(in, "leadId"), title = text(in, "title");
        if (callLogId == null && leadId == null && (title == null || title.isBlank())) throw new Fail(400, "title_required");
        Call c = callLogId == null ? null : call(callLogId, s, user);
        Lead l = leadId != null ? orgLead(leadId, s) : c != null && c.leadId != null ? leads.get(c.leadId) : null;
        long now = now(), due;
        switch (in.optString("preset")) {
            case "tomorrow_10": due = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(10, 0).toInstant(ZoneOffset.UTC).toEpochMilli(); break;
            case "in_3_days": due = now + 3 * DAY; break;
            case "next_week": due = now + 7 * DAY; break;
            default: throw new Fail(400, "bad_preset");
        }
        String number = l != null ? l.phone : c != null ? c.number : null;
        if (title == null || title.isBlank()) title = "Call back " + (l != null ? l.name : number);
        Task t = newTask(user, s, in.optString("type", "CALL"), title.trim(), due);
        t.leadId = l != null ? l.id : null; t.callLogId = c != null ? c.id : null; t.number = number;
        return obj("task", task(t, now));
    }

    // ---- the state file: each object as {field: value} (String, long/int, JSONObject, list or map of strings) ----

    private void load(JSONObject state) throws Exception {
        for (Org o : load(state.getJSONArray("orgs"), Org::new)) orgs.put(o.id, o);
        for (User u : load(state.getJSONArray("users"), User::new)) users.put(u.email, u);
        for (Lead l : load(state.getJSONArray("leads"), Lead::new)) leads.put(l.id, l);
        calls.addAll(load(state.getJSONArray("calls"), Call::new));
        for (Task t : load(state.getJSONArray("tasks"), Task::new)) tasks.put(t.id, t);
        JSONObject tokens = state.getJSONObject("sessions"), given = state.getJSONObject("consents");
        for (String token : keys(tokens)) {
            JSONObject s = tokens.getJSONObject(token);
            sessions.put(token, new Session(s.getString("email"), s.getString("org")));
        }
        for (String key : keys(given)) consents.put(key, given.getString(key));
    }

    private static JSONArray dump(Collection<?> objects) throws Exception {
        JSONArray out = new JSONArray();
        for (Object o : objects) {
            JSONObject j = new JSONObject();
            for (Field f : fields(o.getClass())) {
                Object v = f.get(o);
                put(j, f.getName(), v instanceof List ? new JSONArray((List<?>) v) : v instanceof Map ? new JSONObject((Map<?, ?>) v) : v);
            }
            out.put(j);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> load(JSONArray objects, Supplier<T> make) throws Exception {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            JSONObject j = objects.getJSONObject(i);
            T o = make.get();
            for (Field f : fields(o.getClass())) {
                String k = f.getName();
                Object now = f.get(o);
                if (j.isNull(k)) continue;
                if (now instanceof List) {
                    JSONArray a = j.getJSONArray(k);
                    for (int n = 0; n < a.length(); n++) ((List<Object>) now).add(a.get(n));
                } else if (now instanceof Map) {
                    JSONObject m = j.getJSONObject(k);
                    for (String key : keys(m)) ((Map<String, Object>) now).put(key, m.get(key));
                } else if (f.getType() == long.class || f.getType() == Long.class) f.set(o, j.getLong(k));
                else if (f.getType() == int.class) f.set(o, j.getInt(k));
                else f.set(o, j.get(k));   // String, JSONObject
            }
            out.add(o);
        }
        return out;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            out.add(f);
        }
        return out;
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        o.keys().forEachRemaining(out::add);
        return out;
    }

    // ---- state helpers ----

    private Task newTask(User user, Session s, String type, String title, long due) {
        Task t = new Task();
        t.id = "task-" + (tasks.size() + 1); t.user = user.email; t.org = s.org; t.type = type; t.title = title; t.dueAt = due;
        tasks.put(t.id, t);
        return t;
    }

    private Lead orgLead(String id, Session s) {
        Lead l = leads.get(id);
        if (l == null || !l.org.equals(s.org)) throw new Fail(404, "lead_not_found");
        return l;
    }

    private Call call(String id, Session s, User user) {
        return calls.stream().filter(c -> c.id.equals(id) && c.user.equals(user.email) && c.org.equals(s.org))
                .findFirst().orElseThrow(() -> new Fail(404, "call_not_found"));
    }

    /** The org's leads owned by the user (mine) or by nobody (pool), less those with an outcome today. */
    private List<Lead> queue(Session s, User user, String scope) {
        String today = today();
        List<Lead> out = new ArrayList<>();
        for (Lead l : leads.values())
            if (l.org.equals(s.org) && !today.equals(l.outcomeDay)
                    && (scope.equals("pool") ? l.owner == null : user.email.equals(l.owner))) out.add(l);
        return out;
    }

    private JSONObject session(User user, String orgId) {
        Org org = orgs.get(orgId);
        return obj("user", obj("name", user.name, "email", user.email),
                "org", obj("id", org.id, "name", org.name, "role", user.roles.get(orgId)),
                "consent", obj("required", !org.consentVersion.equals(consents.get(user.email + "|" + orgId)), "version", org.consentVersion),
                "privacyUrl", url() + "/privacy", "deleteAccountUrl", url() + "/account/delete",
                "lastSyncAt", user.lastSyncAt == null ? null : iso(user.lastSyncAt));
    }

    private JSONObject task(Task t, long now) {
        Lead l = t.leadId == null ? null : leads.get(t.leadId);
        return obj("id", t.id, "title", t.title, "type", t.type, "status", t.status, "dueAt", iso(t.dueAt),
                "overdue", t.dueAt < now, "leadId", t.leadId, "leadName", l == null ? null : l.name,
                "callLogId", t.callLogId, "number", t.number, "url", url() + "/tasks/" + t.id);
    }

    private static JSONObject lead(Lead l) {
        return obj("leadId", l.id, "name", l.name, "company", l.company, "phone", l.phone, "stage", l.stage,
                "industry", l.industry, "lastCallAt", l.lastCallAt == null ? null : iso(l.lastCallAt),
                "lastCallOutcome", l.lastCallOutcome, "reason", l.reason);
    }

    private static JSONArray counts(Map<String, Integer> m) {
        JSONArray a = new JSONArray();
        m.forEach((v, n) -> a.put(obj("value", v, "count", n)));
        return a;
    }

    // ---- small helpers ----

    private void page(HttpExchange ex, String path) throws IOException {
        String title = null, text = null;
        if (path.equals("/privacy")) {
            title = "Privacy";
            StringBuilder b = new StringBuilder("CallSync uploads the work SIM's call log (number, time, duration, direction) to your organisation. Consent versions:");
            orgs.values().forEach(o -> b.append(" ").append(o.name).append(" ").append(o.consentVersion).append(";"));
            text = b.toString();
        } else if (path.equals("/account/delete")) {
            title = "Delete account";
            text = "Ask your organisation's manager to delete your account and its synced calls.";
        } else if (path.startsWith("/tasks/")) {
            Task t;
            synchronized (this) { t = tasks.get(path.substring("/tasks/".length())); }
            if (t != null) { title = t.title; text = t.type + " " + t.status + ", due " + iso(t.dueAt) + (t.number == null ? "" : ", " + t.number); }
        }
        if (title == null) { send(ex, 404, "text/html; charset=utf-8", "<!doctype html><title>Not found</title><h1>Not found</h1>"); return; }
        send(ex, 200, "text/html; charset=utf-8", "<!doctype html><title>" + esc(title) + "</title><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p>");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            if (!v.isEmpty()) q.put(k, v);
        }
        return q;
    }

    private static String scope(Map<String, String> q) { return "pool".equals(q.get("scope")) ? "pool" : "mine"; }

    private static boolean sameNumber(String a, String b) {
        String x = last8(a), y = last8(b);
        return !x.isEmpty() && x.equals(y);
    }

    private static String last8(String number) {
        String d = number == null ? "" : number.replaceAll("\\D", "");
        return d.length() > 8 ? d.substring(d.length() - 8) : d;
    }

    private static Long parseTime(String s) {
        if (s == null || s.isBlank()) return null;
        try { return Instant.parse(s.trim()).toEpochMilli(); } catch (RuntimeException e) { throw new Fail(400, "bad_time"); }
    }

    private static String text(JSONObject o, String key) { return o.isNull(key) ? null : o.optString(key, null); }
    private static JSONObject ok() { return obj("ok", true); }

    /** A JSON object from key, value pairs; a null value is written as JSON null. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try { return o.put(key, value == null ? JSONObject.NULL : value); }
        catch (JSONException e) { throw new IllegalStateException(e); }   // only for NaN/infinite numbers
    }
    private static long now() { return System.currentTimeMillis(); }
    private static String today() { return LocalDate.now(ZoneOffset.UTC).toString(); }
    private static String iso(long ms) { return ISO.format(Instant.ofEpochMilli(ms)); }
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
