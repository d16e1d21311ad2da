/*
 * STAND-IN: the local replacement of the app's backend (not the real service).
 *
 * A small in-process HTTP server (JDK com.sun.net.httpserver + Gson) that keeps all state in memory
 * and computes its answers from the requests and from its own catalogue (stubs/stubserver/catalogue.json:
 * zones, traveller categories, products and prices, add-ons, offers, stops, lines, deviations, news,
 * vouchers, accounts, user agreement). It serves the paths that net/ResourceApi, net/DeviationApi,
 * net/PurchaseApi, the emergency client, BackendApi2/WebService and the message queue call, exactly as
 * the code spells them (v1/Application beside v1/application, v1/Purchases/authorize beside
 * v1/Purchases/{id}, the literal "*" in v3/Application/{*}/...).
 *
 * It registers apps and issues challenges (any signature is accepted), creates and syncs tickets,
 * prices proposals, keeps vouchers, accounts (sign-in checks the credentials it holds), subscriptions
 * and number registrations, and answers purchase verification through its payment stand-in: a purchase
 * stays unpaid until a test's own call {@link #pay(String)} pays it ({@link #refuse(String)}: its payment is
 * cancelled or refused).
 *
 * Start: {@code StubServer server = StubServer.start(0); server.baseUrl()} (port 0 picks a free port),
 * or from a shell: {@code java stubserver.StubServer 8080}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** One request as the server saw it (for tests). */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public JsonObject json() {
            JsonElement e = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String header(String name) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey().equalsIgnoreCase(name)) return h.getValue();
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    /** An HTTP answer with a status other than 200. */
    static final class HttpError extends RuntimeException {
        final int status;
        final String code;
        /** The error's text for the user and how the app is to show it ("Inline", "Dialog"); null when not given. */
        final String details;
        final String displayHint;

        HttpError(int status, String code, String message) {
            this(status, code, message, null, null);
        }

        HttpError(int status, String code, String message, String details, String displayHint) {
            super(message);
            this.status = status;
            this.code = code;
            this.details = details;
            this.displayHint = displayHint;
        }
    }

    private interface Handler {
        Object handle(Request request, List<String> params);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            StringBuilder regex = new StringBuilder();
            for (String part : template.split("(?=\\{)|(?<=\\})")) {
                if (part.startsWith("{") && part.endsWith("}")) regex.append("([^/]+)");
                else regex.append(Pattern.quote(part));
            }
            this.pattern = Pattern.compile(regex.toString());
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject catalogue;
    private final List<Route> routes = new ArrayList<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicLong sequence = new AtomicLong(1000);
    /** What answers wait for (holdAnswers); counted down unless a test holds them. */
    private volatile CountDownLatch held = new CountDownLatch(0);
    private HttpServer server;

    // ---- state, all in memory ----
    private final Map<String, JsonObject> challenges = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> apps = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<JsonObject>> ticketsByApp = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> purchases = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> sessions = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<JsonObject>> vouchersByTraveller = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> vouchers = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<JsonObject>> subscriptionsByApp = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The journeys the planner answered, by id (what a subscription's options are asked for). */
    private final Map<String, JsonObject> journeysById = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> registrations = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> loans = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> proposals = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Bundles by id (the id of the purchase that pays each): {bundle, ticketId, appId}. */
    private final Map<String, JsonObject> bundles = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<JsonObject> ticketMessages = new CopyOnWriteArrayList<>();
    private final List<JsonObject> logs = new CopyOnWriteArrayList<>();
    /** The SMS and e-mails the backend "sent" (account: reset codes, login links; number registration codes). */
    private final List<JsonObject> outbox = new CopyOnWriteArrayList<>();
    private final Map<String, String> pushTokens = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Boolean> followedTags = Collections.synchronizedMap(new LinkedHashMap<>());

    private StubServer(JsonObject catalogue) {
        this.catalogue = catalogue;
        for (JsonElement a : array(catalogue, "accounts")) {
            JsonObject account = a.getAsJsonObject().deepCopy();
            accounts.put(str(account, "username"), account);
        }
        for (JsonElement v : array(catalogue, "vouchers")) {
            JsonObject voucher = v.getAsJsonObject();
            vouchers.put(str(voucher, "code"), newVoucher(str(voucher, "code"), voucher.get("amount").getAsDouble(),
                    voucher.get("validDays").getAsInt()));
        }
        registerRoutes();
    }

    // ---------------------------------------------------------------- start / stop / test hooks

    /** Starts the server on 127.0.0.1 and the given port (0 = a free port) with the default catalogue. */
    public static StubServer start(int port) {
        return start(port, findCatalogue());
    }

    public static StubServer start(int port, File catalogueFile) {
        try {
            String text = new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8);
            StubServer stub = new StubServer(JsonParser.parseString(text).getAsJsonObject());
            stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            stub.server.createContext("/", stub::serve);
            stub.server.setExecutor(Executors.newCachedThreadPool());
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("Stub server could not start", e);
        }
    }

    /** The catalogue: system property stubserver.catalogue, else stubs/stubserver/catalogue.json above the working directory. */
    static File findCatalogue() {
        String property = System.getProperty("stubserver.catalogue");
        if (property != null) return new File(property);
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/stubserver/catalogue.json");
            if (candidate.isFile()) return candidate;
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/stubserver/catalogue.json not found");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL ending in "/", the form the app's base_url string resource has. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request seen so far, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public List<Request> requests(String method, String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) if (r.method.equals(method) && r.path.equals(path)) out.add(r);
        return out;
    }

    public List<String> registeredAppIds() {
        synchronized (apps) {
            return new ArrayList<>(apps.keySet());
        }
    }

    /** Issues a ticket of a catalogue product to a registered app, as if bought elsewhere; returns the ticket. */
    public JsonObject issueTicket(String appId, String productId) {
        return issueTicket(appId, productId, "adult", 1);
    }

    /** issueTicket for [count] travellers of the catalogue's traveller category [category]. */
    public JsonObject issueTicket(String appId, String productId, String category, int count) {
        JsonObject ticket = newTicket(product(productId), category, count, null);
        tickets(appId).add(ticket);
        return ticket.deepCopy();
    }

    /** Activates a held ticket as if on another device (valid from now for its validity time); returns the ticket. */
    public JsonObject activateTicket(String ticketId) {
        JsonObject ticket = ticketAnywhere(ticketId);
        activate(ticket);
        return ticket.deepCopy();
    }

    /** The SMS and e-mails sent so far: {"to", "kind" ("sms" or "email"), "text"}, oldest first. */
    public List<JsonObject> sentMessages() {
        return new ArrayList<>(outbox);
    }

    /** The text of the last SMS or e-mail sent to [to] (a mobile number or an e-mail address), or null. */
    public String lastMessageTo(String to) {
        String text = null;
        for (JsonObject m : outbox) if (to != null && to.equals(str(m, "to"))) text = str(m, "text");
        return text;
    }

    /** The payload bodies that reached the tickets-received path (the app's queued ticket messages). */
    public List<JsonObject> ticketMessages() {
        return new ArrayList<>(ticketMessages);
    }

    /** The payment stand-in: a test's own call that pays a purchase (by purchase id or payment token). */
    public void pay(String purchaseIdOrToken) {
        JsonObject purchase = purchase(purchaseIdOrToken);
        purchase.addProperty("paid", true);
    }

    /** The payment stand-in: a test's own call in which the payment is cancelled or refused; the purchase's verification answers Failed. */
    public void refuse(String purchaseIdOrToken) {
        purchase(purchaseIdOrToken).addProperty("refused", true);
    }

    /** A copy of the purchase as the stub holds it (paid, authorized, ...). */
    public JsonObject purchaseOf(String purchaseIdOrToken) {
        return purchase(purchaseIdOrToken).deepCopy();
    }

    /** A copy of the voucher with the code as the stub holds it (amount left, status). */
    public JsonObject voucherOf(String code) {
        return voucher(code).deepCopy();
    }

    /** Copies of the purchases made so far (amount, items, paid, ...), oldest first. */
    public List<JsonObject> purchases() {
        List<JsonObject> out = new ArrayList<>();
        synchronized (purchases) {
            for (JsonObject p : purchases.values()) out.add(p.deepCopy());
        }
        return out;
    }

    /** Turns the emergency (limited service) mode that error reports answer with on or off. */
    public void setEmergency(boolean active) {
        synchronized (catalogue) {
            catalogue.getAsJsonObject("emergency").addProperty("active", active);
        }
    }

    /** A slow backend: requests are seen at once, their answers wait until [release] counts down. */
    public void holdAnswers(CountDownLatch release) {
        held = release;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("Stub backend listening on " + stub.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/")) path = path.substring(1);
        path = URLDecoder.decode(path, "UTF-8");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Request request = new Request(method, path, query, headers, body);
        requests.add(request);
        try {
            held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        int status = 200;
        Object answer;
        try {
            answer = dispatch(request);
        } catch (HttpError e) {
            status = e.status;
            answer = errorBody(e.code, e.getMessage());
            if (e.details != null) {
                ((JsonObject) answer).getAsJsonObject("error").addProperty("messageDetails", e.details);
                ((JsonObject) answer).getAsJsonObject("error").addProperty("displayHint", e.displayHint);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = errorBody("BadRequest", String.valueOf(e.getMessage()));
        }
        byte[] bytes = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Request request) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(request.method)) continue;
            List<String> params = new ArrayList<>();
            for (int i = 1; i <= m.groupCount(); i++) params.add(m.group(i));
            return route.handler.handle(request, params);
        }
        if (pathKnown) throw new HttpError(405, "MethodNotAllowed", request.method + " is not served on " + request.path);
        throw new HttpError(404, "NotFound", "No such path: " + request.path);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                out.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private void on(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // ---- application registration (ResourceApi) ----
        on("POST", "v1/Application/Challenge", (r, p) -> {
            JsonObject challenge = new JsonObject();
            String guid = UUID.randomUUID().toString();
            challenge.addProperty("guid", guid);
            challenge.addProperty("challenge", UUID.randomUUID().toString().replace("-", ""));
            challenge.addProperty("deviceId", r.query.get("deviceId"));
            challenges.put(guid, challenge);
            // the client may register with its own clientGuid or with the issued guid
            if (r.query.get("clientGuid") != null) challenges.put(r.query.get("clientGuid"), challenge);
            return challenge;
        });
        on("POST", "v1/Application", (r, p) -> registerApp(r));
        on("PUT", "v1/Application", (r, p) -> {
            JsonObject app = appByDevice(r.query.get("deviceId"));
            for (Map.Entry<String, String> q : r.query.entrySet()) app.addProperty(q.getKey(), q.getValue());
            JsonObject out = new JsonObject();
            out.addProperty("appId", str(app, "appId"));
            out.addProperty("updated", true);
            return out;
        });
        on("GET", "v1/Application/{appId}/SyncResources/All", (r, p) -> sync(r, p.get(0), false));
        on("GET", "v1/Application/{appId}/SyncResources/Active", (r, p) -> sync(r, p.get(0), true));
        on("POST", "v1/application/{appId}/BundlesReceived", (r, p) -> { app(p.get(0)); return ok(); });
        on("POST", "v1/application/{appId}/TicketsReceived", (r, p) -> {
            app(p.get(0));
            JsonObject message = r.json();
            message.addProperty("appId", p.get(0));
            ticketMessages.add(message);
            return ok();
        });
        on("POST", "v1/application/{appId}/receipt/mail", (r, p) -> {
            app(p.get(0));
            String email = str(r.json(), "email") != null ? str(r.json(), "email") : str(r.json(), "mail");
            if (email == null) throw new HttpError(400, "EmailMissing", "An e-mail address is required");
            JsonObject purchase = purchase(str(r.json(), "purchaseId"));
            send("email", email, "Receipt for purchase " + str(purchase, "id") + ": " + purchase.get("amount").getAsDouble() + " SEK, " + str(purchase, "created"));
            return ok();
        });
        on("GET", "v1/Application/PurchaseHistory", (r, p) -> purchaseHistory(r));
        on("POST", "v2/Application/{appId}/Ticket", (r, p) -> {
            List<JsonObject> held = heldBy(p.get(0));
            JsonArray ids = r.json().has("ticketIds") ? r.json().getAsJsonArray("ticketIds") : new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement id : ids) out.add(ticketModel(ticket(held, id.getAsString())));
            JsonObject list = new JsonObject();
            list.add("tickets", out);
            return list;
        });
        on("POST", "v1/Application/{appId}/Bundle", (r, p) -> newBundle(r.json(), p.get(0)));
        on("POST", "v2/Application/{appId}/BundlePurchase/{purchaseId}", (r, p) -> verify(r, p.get(1), p.get(0), true));
        on("POST", "v1/Bundle/{bundleId}/Activate", (r, p) -> {
            // the kept bundle's item is activated now, valid for the item's validity time (PT<minutes>M)
            JsonObject kept = bundles.get(p.get(0));
            if (kept == null) throw new HttpError(404, "BundleNotFound", "No bundle " + p.get(0));
            JsonObject bundle = kept.getAsJsonObject("bundle");
            JsonObject status = bundle.getAsJsonArray("bundleItems").get(0).getAsJsonObject().getAsJsonObject("activationStatus");
            if (status.get("activatedAt").isJsonNull()) {
                Date now = new Date();
                long minutes = Long.parseLong(str(status, "relativeValidity").replaceAll("[^0-9]", ""));
                status.addProperty("activatedAt", iso(now));
                status.addProperty("activationExpiresAt", iso(new Date(now.getTime() + minutes * 60_000L)));
                touch(bundle);
            }
            return walletBundle(kept);
        });
        on("POST", "v1/Bundle/{bundleId}/SignedMtb", (r, p) -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(signedMtb(p.get(0), null));
            out.add("signedMtbs", list);
            return out;
        });
        on("POST", "v1/Ticket/{ticketId}/SignedMtb", (r, p) -> {
            JsonObject ticket = ticketAnywhere(p.get(0));
            JsonObject signed = signedMtb(p.get(0), str(ticket, "validTo"));
            ticket.add("signedMtb", signed);
            JsonObject out = new JsonObject();
            out.add("signedMtb", signed.deepCopy());
            out.add("patterns", new JsonArray());
            return out;
        });
        on("GET", "v1/Application/{appId}/DeviceKey", (r, p) -> deviceKey(p.get(0), r.query.get("deviceId")));
        on("POST", "v1/Ticket/{ticketId}/Addons", (r, p) -> {
            // the add-ons a held ticket's product allows, or (the ticket configurator) an offered product's
            JsonObject product = product(productIdKnown(p.get(0)) ? p.get(0) : str(ticketAnywhere(p.get(0)), "productId"));
            JsonArray addons = new JsonArray();
            for (JsonElement a : array(catalogue, "addons")) if (array(product, "addons").contains(a.getAsJsonObject().get("id"))) addons.add(a.deepCopy());
            JsonObject out = new JsonObject();
            // each add-on's VAT, and its group discount (per add-on, from minCount bought together) worked out
            for (JsonElement e : addons) {
                JsonObject addon = e.getAsJsonObject();
                addon.addProperty("vat", vat(addon.get("price").getAsDouble()));
                if (addon.has("groupDiscount")) {
                    JsonObject terms = addon.getAsJsonObject("groupDiscount");
                    double discount = groupDiscount(addon);
                    terms.addProperty("amount", discount);
                    terms.addProperty("vat", vat(discount));
                }
            }
            out.add("addons", addons);
            return out;
        });
        on("POST", "v1/Ticket/{ticketId}/Lend", (r, p) -> lend(r, p.get(0), "Ticket"));
        on("POST", "v1/Resource/{resourceId}/Lend", (r, p) -> lend(r, p.get(0), r.query.getOrDefault("resourceType", "Ticket")));
        on("POST", "v1/Ticket/{ticketId}/Return", (r, p) -> {
            JsonObject loan = loans.remove(p.get(0));
            if (loan == null) throw new HttpError(404, "LoanNotFound", "Ticket " + p.get(0) + " is not lent");
            JsonObject out = new JsonObject();
            out.addProperty("ticketId", p.get(0));
            out.addProperty("returned", iso(new Date()));
            return out;
        });
        on("GET", "v1/Ticket/{ticketId}/LoanInfo", (r, p) -> loanInfo(p.get(0)));
        on("GET", "v1/Resource/{resourceId}/LoanInfo", (r, p) -> loanInfo(p.get(0)));
        on("GET", "v1/Ticket/{ticketId}/LoanStatus", (r, p) -> {
            JsonObject out = new JsonObject();
            out.addProperty("status", loans.containsKey(p.get(0)) ? "Success" : "Pending");
            out.addProperty("ticketId", p.get(0));
            return out;
        });

        // ---- purchases (ResourceApi) ----
        on("POST", "v1/Purchases", (r, p) -> {
            JsonObject body = r.json();
            JsonObject purchase = newPurchase(appIdOf(r), body.has("productId") ? str(body, "productId") : null, body);
            purchase.addProperty("travellerId", travellerIdOf(r));
            JsonObject out = new JsonObject();
            out.addProperty("purchaseId", str(purchase, "id"));
            out.addProperty("paymentToken", str(purchase, "paymentToken"));
            out.addProperty("amount", purchase.get("amount").getAsDouble());
            return out;
        });
        on("PATCH", "v1/Purchases/authorize", (r, p) -> {
            String id = str(r.json(), "purchaseId");
            JsonObject purchase = purchase(id);
            purchase.addProperty("authorized", true);
            // the card the payment stand-in took for the order, named by it, with a token of its own
            JsonObject out = ok();
            String order = str(purchase, "id");
            out.addProperty("cardId", order);
            out.addProperty("token", "card-" + order);
            out.addProperty("maskedPan", "**** " + order.substring(Math.max(0, order.length() - 4)));
            out.addProperty("expiryDate", "12/" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3) % 100);
            return out;
        });
        on("PATCH", "v1/Purchases/{purchaseId}", (r, p) -> {
            JsonObject purchase = purchase(p.get(0));
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) purchase.add(e.getKey(), e.getValue());
            JsonObject out = new JsonObject();
            out.add("bundle", purchase.deepCopy());
            out.addProperty("ticketId", purchase.has("ticketId") ? str(purchase, "ticketId") : null);
            return out;
        });
        on("POST", "v2/TicketProposal", (r, p) -> ticketProposals(r.json()));
        on("GET", "v4/TicketOffer", (r, p) -> offerList());
        on("POST", "v1/BoBProducts", (r, p) -> {
            // One group per catalogue product; its trip's fares price the travellers the filter
            // names (each catalogue category once when it names none), sold by pid 38.
            JsonObject filter = r.json().has("filter") && r.json().get("filter").isJsonObject() ? r.json().getAsJsonObject("filter") : new JsonObject();
            JsonArray travellers = filter.has("travellersPerCategory") && filter.get("travellersPerCategory").isJsonArray() ? filter.getAsJsonArray("travellersPerCategory") : new JsonArray();
            if (travellers.size() == 0) for (JsonElement c : array(catalogue, "travellerCategories")) {
                JsonObject t = new JsonObject();
                t.addProperty("category", str(c.getAsJsonObject(), "id"));
                t.addProperty("quantity", 1);
                travellers.add(t);
            }
            JsonArray groups = new JsonArray();
            for (JsonElement e : array(catalogue, "products")) {
                JsonObject product = e.getAsJsonObject();
                JsonArray fares = new JsonArray();
                for (JsonElement t : travellers) {
                    String category = str(t.getAsJsonObject(), "category");
                    fares.add(fare(product, category, t.getAsJsonObject().get("quantity").getAsInt(), category));
                }
                JsonObject leg = new JsonObject();
                leg.addProperty("label", String.join(", ", stringsOf(product.getAsJsonArray("zones"))));
                leg.add("fares", fares);
                JsonArray legs = new JsonArray();
                legs.add(leg);
                JsonObject productGroup = new JsonObject();
                productGroup.addProperty("groupId", str(product, "id"));
                productGroup.addProperty("title", str(product, "name"));
                productGroup.addProperty("pid", 38);
                productGroup.add("legs", legs);
                JsonArray productGroups = new JsonArray();
                productGroups.add(productGroup);
                JsonObject trip = new JsonObject();
                trip.addProperty("tripId", str(product, "id") + "-trip");
                trip.addProperty("pid", 38);
                trip.add("productGroups", productGroups);
                JsonArray trips = new JsonArray();
                trips.add(trip);
                JsonObject group = new JsonObject();
                group.addProperty("groupId", str(product, "id"));
                group.addProperty("title", str(product, "name"));
                group.addProperty("description", str(product, "type"));
                group.add("trips", trips);
                groups.add(group);
            }
            JsonObject out = new JsonObject();
            out.add("groupedTrips", groups);
            out.add("problemDetails", JsonNull.INSTANCE);
            return out;
        });
        on("POST", "v2/BoBManifest", (r, p) -> {
            JsonObject body = r.json();
            JsonObject out = new JsonObject();
            out.addProperty("tripId", str(body, "tripId"));
            out.add("addons", body.has("addons") ? body.get("addons") : new JsonArray());
            out.addProperty("manifest", "manifest-" + sequence.incrementAndGet());
            return out;
        });
        on("POST", "v1/Journey/BoBPurchaseData", (r, p) -> r.json());

        // ---- vouchers ----
        on("GET", "v1/MyAccount/{travellerId}/Vouchers", (r, p) -> {
            requireSession(r);
            return voucherList(vouchersOf(p.get(0)));
        });
        on("POST", "v1/MyAccount/{travellerId}/Vouchers", (r, p) -> {
            requireSession(r);
            List<JsonObject> mine = vouchersOf(p.get(0));
            for (String code : stringsIn(r.json())) mine.add(voucher(code));
            return ok();
        });
        on("POST", "v1/Vouchers/SyncLocal", (r, p) -> {
            List<JsonObject> found = new ArrayList<>();
            for (String code : stringsIn(r.json())) {
                JsonObject v = vouchers.get(code);
                if (v != null) found.add(v);
            }
            return voucherList(found);
        });
        on("POST", "v1/Vouchers/{byCodeOrId}", (r, p) -> {
            String code = r.json().has("code") ? str(r.json(), "code") : p.get(0);
            // an unknown code is a typing error: the app shows it at the code field
            if (!vouchers.containsKey(code)) throw new HttpError(404, "VoucherNotFound", "No voucher " + code, "There is no voucher with the code " + code + ".", "Inline");
            // added by a signed-in user, the voucher joins that account's vouchers
            JsonObject session = r.header("myAccountToken") == null ? null : sessions.get(r.header("myAccountToken"));
            if (session != null && !vouchersOf(str(session, "travellerId")).contains(voucher(code))) vouchersOf(str(session, "travellerId")).add(voucher(code));
            JsonObject out = new JsonObject();
            out.add("voucher", voucher(code).deepCopy());
            return out;
        });

        // ---- account ----
        on("POST", "v1/MyAccount/Login", (r, p) -> login(r));
        on("POST", "v1/MyAccount", (r, p) -> {
            JsonObject body = r.json();
            String username = firstOf(body, "email", "username", "userName", "phoneNumber");
            if (username == null || str(body, "password") == null) throw new HttpError(400, "InvalidAccount", "User name and password are required");
            if (accounts.containsKey(username)) throw new HttpError(409, "AccountExists", "An account already exists for " + username);
            JsonObject account = new JsonObject();
            account.addProperty("username", username);
            account.addProperty("password", str(body, "password"));
            account.addProperty("travellerId", "traveller-" + sequence.incrementAndGet());
            account.addProperty("phone", str(body, "phoneNumber"));
            account.addProperty("loginLinkId", UUID.randomUUID().toString());
            accounts.put(username, account);
            send("email", username, "Welcome! Log in with this link: https://www.transit.example/inloggning/kundbekraftelse-via-lank/"
                    + "?contactAction=ConfirmAccount&crmguid=" + str(account, "travellerId") + "&linkid=" + str(account, "loginLinkId"));
            JsonObject out = new JsonObject();
            out.addProperty("travellerId", str(account, "travellerId"));
            return out;
        });
        // the account provider's calls (data/dataprovider/account/AccountDataProvider)
        on("GET", "v1/MyAccount/Token", (r, p) -> loginData(requireSession(r)));
        on("POST", "v1/MyAccount/ResetPassword", (r, p) -> {
            JsonObject account = accountOf(str(r.json(), "userIdentifier"));
            String code = String.valueOf(100000 + sequence.incrementAndGet() % 900000);
            account.addProperty("resetCode", code);
            if ("sms".equalsIgnoreCase(str(r.json(), "method"))) {
                send("sms", str(account, "phone"), "Your code to reset your password: " + code);
            } else {
                send("email", str(account, "username"), "Reset your password with the code " + code + ".");
            }
            JsonObject out = new JsonObject();
            out.addProperty("method", str(r.json(), "method"));
            return out;
        });
        on("POST", "v1/MyAccount/ResetPassword/Sms", (r, p) -> {
            JsonObject account = accountOf(str(r.json(), "userIdentifier"));
            String code = str(r.json(), "verificationCode");
            if (code == null || !code.equals(str(account, "resetCode"))) throw new HttpError(400, "InvalidCode", "Wrong verification code");
            JsonObject out = new JsonObject();
            out.addProperty("token", str(account, "resetCode"));
            return out;
        });
        on("PUT", "v1/MyAccount/Password", (r, p) -> {
            JsonObject body = r.json();
            JsonObject account = accountOf(str(body, "userIdentifier"));
            String token = str(body, "token");
            boolean byCode = token != null && token.equals(str(account, "resetCode"));
            boolean bySession = token != null && sessions.containsKey(token);
            if (!byCode && !bySession) throw new HttpError(401, "UserLoggedOut", "Sign in or verify a reset code first");
            if (str(body, "newPassword") == null) throw new HttpError(400, "InvalidPassword", "A new password is required");
            account.addProperty("password", str(body, "newPassword"));
            account.remove("resetCode");
            return ok();
        });
        on("POST", "v1/MyAccount/VerifyEmail", (r, p) -> {
            JsonObject body = r.json();
            if (str(body, "crmGuid") == null || str(body, "linkId") == null) throw new HttpError(400, "InvalidLink", "The verification link is incomplete");
            JsonObject linked = null;
            synchronized (accounts) {
                for (JsonObject a : accounts.values()) {
                    if (str(body, "crmGuid").equals(str(a, "travellerId")) && str(body, "linkId").equals(str(a, "loginLinkId"))) linked = a;
                }
            }
            if (linked == null) throw new HttpError(404, "LinkExpired", "No pending e-mail verification for this link");
            linked.remove("loginLinkId");
            String username = str(linked, "username");
            JsonObject session = new JsonObject();
            session.addProperty("token", UUID.randomUUID().toString());
            session.addProperty("nonce", UUID.randomUUID().toString());
            session.addProperty("username", username);
            session.addProperty("travellerId", str(linked, "travellerId"));
            synchronized (sessions) {
                sessions.values().removeIf(x -> username.equals(str(x, "username")));
                sessions.put(str(session, "token"), session);
            }
            return loginData(session);
        });
        on("POST", "v1/Application/{appId}/MyAccount/Tickets", (r, p) -> {
            JsonObject session = requireSession(r);
            List<JsonObject> appTickets = tickets(p.get(0));
            // the app is connected: its purchases are the account's
            app(p.get(0)).addProperty("travellerId", str(session, "travellerId"));
            for (JsonObject t : appTickets) {
                t.addProperty("travellerId", str(session, "travellerId"));
                touch(t);
            }
            JsonObject out = new JsonObject();
            out.addProperty("connectedTickets", appTickets.size());
            out.addProperty("accountId", str(session, "travellerId"));
            return out;
        });
        on("POST", "v1/MobileNumber/Validate", (r, p) -> {
            String number = firstOf(r.json(), "mobileNumber", "phoneNumber", "number");
            JsonObject out = new JsonObject();
            String normalized = number == null ? null : number.replaceAll("[^0-9+]", "");
            boolean valid = normalized != null && normalized.replace("+", "").length() >= 8;
            out.addProperty("valid", valid);
            out.addProperty("normalizedNumber", valid ? normalized : null);
            return out;
        });

        // ---- number registration (PurchaseApi) ----
        on("POST", "v1/Registration/Challenge", (r, p) -> {
            JsonObject challenge = new JsonObject();
            String guid = UUID.randomUUID().toString();
            challenge.addProperty("guid", guid);
            challenge.addProperty("challenge", UUID.randomUUID().toString().replace("-", ""));
            challenges.put(guid, challenge);
            return challenge;
        });
        on("POST", "v1/Registration", (r, p) -> {
            String number = firstOf(r.json(), "mobileNumber", "phoneNumber", "number");
            if (number == null || number.replaceAll("[^0-9]", "").length() < 8) throw new HttpError(400, "InvalidNumber", "Not a mobile number");
            JsonObject registration = new JsonObject();
            long id = sequence.incrementAndGet();
            registration.addProperty("id", id);
            registration.addProperty("normalizedNumber", number.replaceAll("[^0-9+]", ""));
            registration.addProperty("code", String.valueOf(1000 + id % 9000));
            registration.addProperty("confirmed", false);
            registration.addProperty("appId", appIdOf(r));
            registrations.put(String.valueOf(id), registration);
            send("sms", str(registration, "normalizedNumber"), "Your code is " + str(registration, "code") + ". It confirms your mobile number.");
            JsonObject out = registration.deepCopy();
            out.remove("code");
            return out;
        });
        on("PUT", "v1/Registration/{id}", (r, p) -> {
            JsonObject registration = registrations.get(p.get(0));
            if (registration == null) throw new HttpError(404, "RegistrationNotFound", "No registration " + p.get(0));
            if (!str(registration, "code").equals(r.query.get("code"))) throw new HttpError(400, "WrongCode", "The code is not correct");
            registration.addProperty("confirmed", true);
            JsonObject out = registration.deepCopy();
            out.remove("code");
            out.addProperty("confirmedUserDataId", "confirmed-" + p.get(0));
            return out;
        });
        on("GET", "v1/Registration", (r, p) -> {
            JsonObject last = registrationOf(appIdOf(r));
            if (last == null) throw new HttpError(404, "MOBILE_NUMBER_NOT_REGISTERED", "No mobile number is registered");
            JsonObject out = last.deepCopy();
            out.remove("code");
            return out;
        });

        // ---- offers and purchase (PurchaseApi) ----
        on("GET", "v1/TicketOffer/City", (r, p) -> {
            JsonObject out = new JsonObject();
            out.add("offers", offersByCity().getAsJsonArray("cities"));
            return out;
        });
        on("GET", "v1/TicketOffer/County", (r, p) -> {
            JsonObject out = new JsonObject();
            JsonArray counties = new JsonArray();
            for (JsonElement c : array(catalogue.getAsJsonObject("offers"), "counties")) counties.add(withProducts(c.getAsJsonObject()));
            out.add("offers", counties);
            out.addProperty("paymentUrl", baseUrl() + "payment/county");
            out.addProperty("completeUrl", baseUrl() + "payment/complete");
            return out;
        });
        on("GET", "v1/TicketOffer/Municipality", (r, p) -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement m : array(catalogue.getAsJsonObject("offers"), "municipalities")) list.add(m.deepCopy());
            out.add("vouchers", list);
            return out;
        });
        on("POST", "v4/TicketPurchase", (r, p) -> ticketPurchase(r, null));
        on("POST", "v4/AddonPurchase/{productId}", (r, p) -> ticketPurchase(r, p.get(0)));
        on("PUT", "v4/Ticket/{ticketId}", (r, p) -> {
            JsonObject ticket = ticketAnywhere(p.get(0));
            if ("true".equals(r.query.get("active"))) activate(ticket);
            return ticketModel(ticket);
        });
        on("GET", "v3/Application/*/Purchase/{purchaseId}", (r, p) -> verify(r, p.get(0), null, false));
        on("GET", "v2/Application/*/BundlePurchase/{purchaseId}", (r, p) -> verify(r, p.get(0), null, true));
        on("GET", "v3/Application/*/AddonPurchase/{ticketId}/{purchaseId}", (r, p) -> verify(r, p.get(1), null, false));

        // ---- stops, lines, journeys ----
        on("GET", "v2/StopAreas", (r, p) -> {
            JsonObject out = new JsonObject();
            JsonArray stops = stopsMatching(r.query.get("name"));
            for (JsonElement e : stops) withLatitudeLongitude(e.getAsJsonObject());
            out.add("stopAreas", stops);
            return out;
        });
        on("GET", "v2/StopAreas/{stopAreaId}/RoutesPassing", (r, p) -> routesPassing(r, p.get(0)));
        on("GET", "v1/VehicleHub/Vehicles", (r, p) -> vehicleHub());
        on("GET", "v2/StopAreasProposal", (r, p) -> {
            // the route of a purchase link: the stop areas it names (fromLoc, viaLoc, toLoc), in travel order
            JsonObject out = new JsonObject();
            JsonArray points = new JsonArray();
            for (String key : new String[] {"fromLoc", "viaLoc", "toLoc"}) {
                String id = r.query.get(key);
                if (id == null || id.isEmpty()) continue;
                JsonObject stop = stop(id);
                JsonObject point = new JsonObject();
                point.addProperty("id", id);
                point.addProperty("name", str(stop, "name"));
                point.add("latitude", stop.get("lat"));
                point.add("longitude", stop.get("lon"));
                point.addProperty("areaId", str(stop, "zone"));
                points.add(point);
            }
            out.add("travelPoints", points);
            return out;
        });
        on("GET", "v2/Points", (r, p) -> {
            JsonObject out = new JsonObject();
            out.add("points", stopsMatching(r.query.get("name")));
            return out;
        });
        on("GET", "v3/routelink/{routeLinkId}", (r, p) -> routeLink(p.get(0)));
        on("GET", "v1/Journey", (r, p) -> journeys(r));
        on("GET", "v1/LineTypeFilters", (r, p) -> {
            JsonObject out = new JsonObject();
            out.add("filters", array(catalogue, "lineTypeFilters").deepCopy());
            return out;
        });

        // ---- misc ----
        on("GET", "v2/UserAgreement", (r, p) -> catalogue.getAsJsonObject("userAgreement").deepCopy());
        on("POST", "v1/Image", (r, p) -> {
            requireSession(r);
            JsonObject out = new JsonObject();
            out.addProperty("imageId", "image-" + sequence.incrementAndGet());
            return out;
        });
        on("GET", "v1/System/AppPing", (r, p) -> {
            // in the emergency (limited service) mode the backend does not answer the app's ping
            if (catalogue.getAsJsonObject("emergency").get("active").getAsBoolean()) {
                throw new HttpError(503, "ServiceUnavailable", "The service is limited at the moment");
            }
            return ok();
        });
        on("POST", "v1/Emergency/ErrorReport", (r, p) -> {
            JsonObject state = catalogue.getAsJsonObject("emergency").deepCopy();
            state.addProperty("reportedStatusCode", r.query.get("statusCode"));
            return state;
        });
        on("POST", "v1/Log", (r, p) -> { logs.add(r.json()); return ok(); });
        on("POST", "v1/Application/{appId}/PushToken", (r, p) -> {
            app(p.get(0));
            pushTokens.put(p.get(0), str(r.json(), "token"));
            return ok();
        });
        on("POST", "v1/Application/{appId}/Operation", (r, p) -> { app(p.get(0)); return ok(); });
        on("POST", "v1/Areas", (r, p) -> areas(r.json()));
        on("POST", "v1/Areas/Circle", (r, p) -> circle(r.json()));

        // ---- deviations and subscriptions (DeviationApi, WebService) ----
        on("GET", "v2/Application/{appId}/Deviations", (r, p) -> {
            app(p.get(0));
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement d : array(catalogue, "deviations")) list.add(deviation(d.getAsJsonObject()));
            out.add("deviations", list);
            out.add("trips", new JsonArray());
            return out;
        });
        on("GET", "v2/Application/{appId}/DeviationSubscriptions", (r, p) -> {
            JsonObject out = new JsonObject();
            JsonObject section = new JsonObject();
            section.addProperty("title", "My subscriptions");
            JsonArray items = new JsonArray();
            for (JsonObject s : subscriptions(p.get(0))) items.add(s.deepCopy());
            section.add("items", items);
            JsonArray sections = new JsonArray();
            sections.add(section);
            out.add("sections", sections);
            return out;
        });
        on("POST", "v2/Application/{appId}/DeviationSubscriptions", (r, p) -> {
            JsonObject subscription = r.json();
            subscription.addProperty("id", (int) sequence.incrementAndGet());
            subscriptions(p.get(0)).add(subscription);
            return ok();
        });
        on("DELETE", "v1/Application/{appId}/DeviationSubscriptions/{id}", (r, p) -> {
            subscriptions(p.get(0)).remove(subscription(p.get(0), p.get(1)));
            return ok();
        });
        Handler update = (r, p) -> {
            JsonObject subscription = subscription(p.get(0), p.get(1));
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) subscription.add(e.getKey(), e.getValue());
            return ok();
        };
        on("PUT", "v1/Application/{appId}/DeviationSubscriptions/{id}", update);
        on("PATCH", "v1/Application/{appId}/DeviationSubscriptions/{id}", update);
        on("POST", "v1/Journey/DeviationSubscriptionOptions", (r, p) -> {
            JsonObject journey = journeysById.get(str(r.json(), "journeyId"));
            if (journey == null) throw new HttpError(404, "JourneyNotFound", "No journey " + str(r.json(), "journeyId"));
            JsonObject out = new JsonObject();
            JsonArray options = new JsonArray();
            for (JsonElement link : journey.getAsJsonArray("routeLinks")) {
                JsonObject l = link.getAsJsonObject().getAsJsonObject("line");
                if (l == null) continue;
                JsonObject option = new JsonObject();
                option.addProperty("lineId", str(l, "id"));
                option.addProperty("name", str(l, "number") + " " + str(l, "name"));
                options.add(option);
            }
            out.add("options", options);
            return out;
        });
        // ---- information (InformationApi): news and campaign cards, configuration strings, texts ----
        on("GET", "v1/Application/{appId}/Information", (r, p) -> {
            app(p.get(0));
            JsonObject out = new JsonObject();
            JsonArray cards = new JsonArray();
            JsonArray news = array(catalogue, "news");
            for (int i = 0; i < news.size(); i++) {
                JsonObject n = news.get(i).getAsJsonObject();
                JsonObject card = new JsonObject();
                card.addProperty("id", i + 1);
                card.addProperty("type", n.has("type") ? str(n, "type") : "News");
                card.addProperty("titleText", str(n, "title"));
                card.addProperty("detailedText", str(n, "body"));
                card.addProperty("activeFrom", str(n, "activeFrom"));
                card.addProperty("activeTo", str(n, "activeTo"));
                card.addProperty("action", str(n, "action"));
                card.addProperty("actionParameterId", str(n, "actionParameterId"));
                card.addProperty("backgroundColor", str(n, "backgroundColor"));
                card.addProperty("textColor", str(n, "textColor"));
                card.addProperty("order", i);
                card.addProperty("version", 1);
                cards.add(card);
            }
            out.add("infoObjects", cards);
            JsonObject information = catalogue.getAsJsonObject("information");
            out.add("strings", information.get("strings").deepCopy());
            out.add("texts", information.get("texts").deepCopy());
            return out;
        });
        on("POST", "v1/Deviations/Follow", (r, p) -> {
            JsonObject body = r.json();
            followedTags.put(str(body, "tag"), body.has("follow") && body.get("follow").getAsBoolean());
            return ok();
        });
    }

    // ---------------------------------------------------------------- application and tickets

    private Object registerApp(Request r) {
        String clientGuid = r.query.get("clientGuid");
        if (clientGuid == null || !challenges.containsKey(clientGuid)) {
            throw new HttpError(400, "ChallengeMissing", "Registration needs a challenge issued by v1/Application/Challenge");
        }
        if (r.query.get("hash") == null || r.query.get("deviceId") == null) {
            throw new HttpError(400, "InvalidRegistration", "deviceId and hash are required");
        }
        JsonObject challenge = challenges.remove(clientGuid);
        challenges.values().remove(challenge);
        String appId = UUID.randomUUID().toString();
        JsonObject app = new JsonObject();
        for (Map.Entry<String, String> q : r.query.entrySet()) app.addProperty(q.getKey(), q.getValue());
        app.remove("hash");
        app.addProperty("appId", appId);
        app.addProperty("guid", appId);
        app.addProperty("registered", iso(new Date()));
        apps.put(appId, app);
        ticketsByApp.put(appId, new CopyOnWriteArrayList<>());
        return app;
    }

    private JsonObject app(String appId) {
        JsonObject app = apps.get(appId);
        if (app == null) throw new HttpError(404, "ApplicationNotRegistered", "Application " + appId + " is not registered");
        return app;
    }

    private JsonObject appByDevice(String deviceId) {
        synchronized (apps) {
            for (JsonObject app : apps.values()) if (deviceId != null && deviceId.equals(str(app, "deviceId"))) return app;
        }
        throw new HttpError(404, "ApplicationNotRegistered", "No application is registered for this device");
    }

    private String appIdOf(Request r) {
        String appId = r.header("appId");
        return appId != null && apps.containsKey(appId) ? appId : null;
    }

    private List<JsonObject> tickets(String appId) {
        app(appId);
        return ticketsByApp.computeIfAbsent(appId, k -> new CopyOnWriteArrayList<>());
    }

    private JsonObject ticket(List<JsonObject> held, String ticketId) {
        for (JsonObject t : held) if (ticketId.equals(str(t, "id"))) return t;
        throw new HttpError(404, "TicketNotFound", "No ticket " + ticketId);
    }

    private JsonObject ticketAnywhere(String ticketId) {
        synchronized (ticketsByApp) {
            for (List<JsonObject> held : ticketsByApp.values()) {
                for (JsonObject t : held) if (ticketId.equals(str(t, "id"))) return t;
            }
        }
        throw new HttpError(404, "TicketNotFound", "No ticket " + ticketId);
    }

    private Object sync(Request r, String appId, boolean activeOnly) {
        List<JsonObject> held = heldBy(appId);
        List<JsonObject> bought = boughtBundles(appId);
        String tag = cacheTag(held) + cacheTag(bought);
        JsonObject out = new JsonObject();
        JsonObject session = sessions.get(String.valueOf(r.header("myAccountToken")));
        out.add("accountInformation", session == null ? JsonNull.INSTANCE : accountInformation(session));
        JsonArray active = new JsonArray();
        Date now = new Date();
        for (JsonObject ticket : held) {
            boolean expired = ticket.has("validTo") && !ticket.get("validTo").isJsonNull() && parseIso(str(ticket, "validTo")).before(now);
            if (activeOnly && expired) continue;
            JsonObject resource = new JsonObject();
            resource.addProperty("resourceId", str(ticket, "id"));
            resource.addProperty("resourceType", "Ticket");
            resource.addProperty("lastUpdated", str(ticket, "lastUpdated"));
            resource.add("ticket", ticket.deepCopy());
            active.add(resource);
        }
        for (JsonObject kept : bought) {
            JsonObject resource = new JsonObject();
            resource.addProperty("resourceId", str(kept, "ticketId"));
            resource.addProperty("resourceType", "Bundle");
            resource.addProperty("lastUpdated", str(kept.getAsJsonObject("bundle"), "lastUpdated"));
            resource.add("bundle", walletBundle(kept));
            active.add(resource);
        }
        out.add("activeResources", active);
        JsonArray lent = new JsonArray();
        for (JsonObject loan : loans.values()) if (appId.equals(str(loan, "appId"))) lent.add(loan.deepCopy());
        JsonArray borrowed = new JsonArray();
        for (JsonObject loan : borrowedBy(appId)) borrowed.add(loan.deepCopy());
        out.add("borrowedResources", borrowed);
        out.add("lentResources", lent);
        out.addProperty("time", iso(now));
        out.addProperty("cacheTag", tag);
        out.addProperty("notModified", activeOnly && tag.equals(r.query.get("cacheTag")));
        return out;
    }

    /** The app's bundles whose purchase is paid. */
    private List<JsonObject> boughtBundles(String appId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (bundles) {
            for (JsonObject kept : bundles.values()) {
                if (appId.equals(str(kept, "appId")) && purchase(str(kept, "ticketId")).get("paid").getAsBoolean()) out.add(kept);
            }
        }
        return out;
    }

    /** A bundle as the wallet keeps it (BoBBundleResponse2, PurchaseBundle): the bundle and the id it was bought under. */
    private static JsonObject walletBundle(JsonObject kept) {
        JsonObject out = new JsonObject();
        out.add("bundle", kept.get("bundle").deepCopy());
        out.addProperty("ticketId", str(kept, "ticketId"));
        return out;
    }

    /**
     * A bundle of an offered product (BundleRequest: offerId, travellersPerCategory) for the app, kept with the
     * purchase that pays it, whose id it takes: one item of the product for the travellers, its fares from the
     * catalogue's prices, activated within 30 days and then valid for the product's validity time.
     */
    private Object newBundle(JsonObject request, String appId) {
        app(appId);
        JsonObject product = product(str(request, "offerId"));
        JsonArray items = new JsonArray(), travellers = new JsonArray(), fares = new JsonArray();
        for (JsonElement e : array(request, "travellersPerCategory")) {
            String category = str(e.getAsJsonObject(), "category");
            int count = e.getAsJsonObject().get("quantity").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("productId", str(product, "id"));
            item.addProperty("travellerCategory", category);
            item.addProperty("count", count);
            items.add(item);
            JsonObject traveller = new JsonObject();
            traveller.addProperty("category", category);
            traveller.addProperty("count", count);
            travellers.add(traveller);
            fares.add(fare(product, category, count, nameOf(array(catalogue, "travellerCategories"), category)));
        }
        JsonObject quote = new JsonObject();
        quote.add("items", items);
        JsonObject purchase = newPurchase(appId, str(product, "id"), quote);
        String id = str(purchase, "id");
        Date now = new Date();
        JsonObject status = new JsonObject();
        status.addProperty("relativeValidity", "PT" + product.get("validityMinutes").getAsInt() + "M");
        status.add("activatedAt", JsonNull.INSTANCE);
        status.add("activationExpiresAt", JsonNull.INSTANCE);
        JsonObject item = new JsonObject();
        JsonObject activation = new JsonObject();
        activation.addProperty("from", iso(now));
        activation.addProperty("toExcluding", iso(new Date(now.getTime() + ACTIVATION_DAYS * 24L * 3600_000L)));
        item.add("activationInterval", activation);
        item.add("activationStatus", status);
        item.add("signedBundle", JsonNull.INSTANCE);
        item.add("addons", new JsonArray());
        item.add("travellersPerCategory", travellers);
        item.addProperty("ticketType", str(product, "id"));
        JsonArray bundleItems = new JsonArray();
        bundleItems.add(item);
        JsonObject bundle = new JsonObject();
        bundle.add("blocked", JsonNull.INSTANCE);
        bundle.addProperty("created", iso(now));
        touch(bundle);
        bundle.addProperty("bundleId", id);
        bundle.add("title", texts(str(product, "name")));
        bundle.addProperty("lendable", false);
        bundle.add("description", texts(String.join(", ", stringsOf(product.getAsJsonArray("zones")))));
        bundle.add("bundleItems", bundleItems);
        bundle.add("totalFares", fares);
        bundle.add("travellerId", JsonNull.INSTANCE);
        JsonObject kept = new JsonObject();
        kept.add("bundle", bundle);
        kept.addProperty("ticketId", id);
        kept.addProperty("appId", appId);
        bundles.put(id, kept);
        JsonObject out = new JsonObject();
        out.addProperty("bundleId", id);
        out.addProperty("paymentToken", str(purchase, "paymentToken"));
        out.addProperty("amount", purchase.get("amount").getAsDouble());
        return out;
    }

    /** The product's fare for [count] travellers of [category], described as [description]. */
    private JsonObject fare(JsonObject product, String category, int count, String description) {
        JsonObject fare = new JsonObject();
        fare.addProperty("description", description);
        fare.addProperty("travellerCategory", category);
        fare.addProperty("amount", price(product, category, count));
        fare.addProperty("currency", str(product, "currency"));
        return fare;
    }

    private static List<String> stringsOf(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }

    /** The app's own tickets and those lent to its mobile number. */
    private List<JsonObject> heldBy(String appId) {
        List<JsonObject> out = new ArrayList<>(tickets(appId));
        for (JsonObject loan : borrowedBy(appId)) out.add(ticketAnywhere(str(loan, "ticketId")));
        return out;
    }

    /** The loans of tickets that another app lent to this app's confirmed mobile number. */
    private List<JsonObject> borrowedBy(String appId) {
        JsonObject registration = registrationOf(appId);
        List<JsonObject> out = new ArrayList<>();
        synchronized (loans) {
            for (JsonObject loan : loans.values()) {
                String number = str(loan, "loanerPhoneNumber");
                if (registration != null && number != null && !appId.equals(str(loan, "appId"))
                        && number.replaceAll("[^0-9+]", "").equals(str(registration, "normalizedNumber"))) out.add(loan);
            }
        }
        return out;
    }

    /** The app's last confirmed number registration, or null. */
    private JsonObject registrationOf(String appId) {
        JsonObject last = null;
        synchronized (registrations) {
            for (JsonObject reg : registrations.values()) {
                if (reg.get("confirmed").getAsBoolean() && java.util.Objects.equals(appId, str(reg, "appId"))) last = reg;
            }
        }
        return last;
    }

    private static String cacheTag(List<JsonObject> held) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject t : held) sb.append(t.toString());
        return Integer.toHexString(sb.toString().hashCode());
    }

    private JsonObject newTicket(JsonObject product, String category, int count, JsonArray addons) {
        String id = "T" + sequence.incrementAndGet();
        Date now = new Date();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", id);
        ticket.addProperty("productId", str(product, "id"));
        ticket.addProperty("name", str(product, "name"));
        ticket.addProperty("type", str(product, "type"));
        ticket.add("zones", product.get("zones").deepCopy());
        ticket.addProperty("travellerCategory", category);
        ticket.addProperty("count", count);
        ticket.addProperty("price", price(product, category, count));
        ticket.addProperty("currency", str(product, "currency"));
        ticket.addProperty("validityMinutes", product.get("validityMinutes").getAsInt());
        ticket.addProperty("purchased", iso(now));
        touch(ticket);
        ticket.addProperty("status", "Unused");
        ticket.add("validFrom", JsonNull.INSTANCE);
        ticket.add("validTo", JsonNull.INSTANCE);
        ticket.add("addons", addons == null ? new JsonArray() : addons);
        JsonObject mtb = new JsonObject();
        mtb.addProperty("ticketId", id);
        mtb.addProperty("issued", iso(now));
        ticket.add("mtb", mtb);
        ticket.add("signedMtb", JsonNull.INSTANCE);
        return ticket;
    }

    private void activate(JsonObject ticket) {
        if (!"Unused".equals(str(ticket, "status"))) return;
        Date now = new Date();
        ticket.addProperty("status", "Active");
        touch(ticket);
        ticket.addProperty("validFrom", iso(now));
        ticket.addProperty("validTo", iso(new Date(now.getTime() + ticket.get("validityMinutes").getAsLong() * 60_000L)));
    }

    private final AtomicLong lastChange = new AtomicLong();

    /** Marks a ticket (or bundle) changed: its lastUpdated (in ms) always moves forward, so every change reads as new to a sync. */
    private void touch(JsonObject ticket) {
        long now = System.currentTimeMillis();
        long time = lastChange.updateAndGet(previous -> Math.max(previous + 1, now));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        ticket.addProperty("lastUpdated", f.format(new Date(time)));
    }

    /** How long after its purchase an unused ticket can be activated. */
    private static final long ACTIVATION_DAYS = 30;

    /**
     * A held ticket as the app reads it (PurchaseDataModel): its mtb (ticket id, activation, validity and activation
     * windows, last change, offer, traveller, purchase time and the ticket details: names, type, duration, zones,
     * travellers, price, add-ons) and its signed MTB once fetched.
     */
    private JsonObject ticketModel(JsonObject ticket) {
        String purchased = str(ticket, "purchased");
        String validFrom = str(ticket, "validFrom");
        JsonObject mtb = new JsonObject();
        mtb.addProperty("ticketId", str(ticket, "id"));
        mtb.addProperty("activated", validFrom);
        mtb.add("blocked", JsonNull.INSTANCE);
        if (validFrom != null) mtb.add("travelValidityInterval", interval(validFrom, str(ticket, "validTo")));
        mtb.add("activationInterval", interval(purchased,
                iso(new Date(parseIso(purchased).getTime() + ACTIVATION_DAYS * 24L * 3600_000L))));
        mtb.addProperty("lastUpdated", str(ticket, "lastUpdated"));
        mtb.addProperty("offerId", str(ticket, "productId"));
        mtb.addProperty("travellerId", str(ticket, "travellerId"));
        mtb.addProperty("created", purchased);

        JsonObject details = new JsonObject();
        details.add("name", texts(str(ticket, "name")));
        details.addProperty("ticketType", str(ticket, "type"));
        // nameParts as TicketConverter reads them: "on" the ticket type (its product's name), "pn" its zones' names.
        List<String> zoneNames = new ArrayList<>();
        for (JsonElement z : array(ticket, "zones")) zoneNames.add(nameOf(array(catalogue, "zones"), z.getAsString()));
        JsonObject nameParts = new JsonObject();
        nameParts.add("on", texts(str(ticket, "name")));
        nameParts.add("pn", texts(String.join(", ", zoneNames)));
        details.add("nameParts", nameParts);
        // the zone summary of the ticket's details (travelDescription): its product's name and zones
        details.add("travelDescription", texts(str(ticket, "name") + ", valid in " + String.join(", ", zoneNames)));
        JsonObject timeSpan = new JsonObject();
        timeSpan.addProperty("seconds", ticket.get("validityMinutes").getAsLong() * 60);
        JsonObject duration = new JsonObject();
        duration.add("timeSpan", timeSpan);
        details.add("duration2", duration);
        JsonArray zones = new JsonArray();
        for (JsonElement z : array(ticket, "zones")) zones.add(zoneModel(z.getAsString()));
        JsonObject area = new JsonObject();
        area.add("zones", zones);
        details.add("travelArea", area);
        JsonObject traveller = new JsonObject();
        traveller.addProperty("travellerType", str(ticket, "travellerCategory"));
        traveller.addProperty("travellerName", nameOf(array(catalogue, "travellerCategories"), str(ticket, "travellerCategory")));
        traveller.addProperty("count", ticket.get("count").getAsInt());
        JsonArray travellers = new JsonArray();
        travellers.add(traveller);
        details.add("travellers", travellers);
        JsonObject amount = new JsonObject();
        amount.addProperty("amountInclVat", ticket.get("price").getAsDouble());
        details.add("amount", amount);
        JsonArray addons = new JsonArray();
        for (JsonElement a : array(ticket, "addons")) {
            JsonObject entry = catalogueAddon(a.getAsString());
            JsonObject addon = new JsonObject();
            addon.add("name", texts(str(entry, "name")));
            addon.addProperty("count", 1);
            JsonArray addonZones = new JsonArray();
            for (JsonElement z : array(entry, "zones")) addonZones.add(zoneModel(z.getAsString()));
            addon.add("zones", addonZones);
            addon.add("validInterval", interval(validFrom != null ? validFrom : purchased, str(ticket, "validTo")));
            addon.addProperty("addonType", str(entry, "kind"));
            addons.add(addon);
        }
        details.add("addons", addons);
        mtb.add("ticketDetails", details);

        JsonObject out = new JsonObject();
        out.add("mtb", mtb);
        out.add("signedMtb", ticket.has("signedMtb") ? ticket.get("signedMtb").deepCopy() : JsonNull.INSTANCE);
        return out;
    }

    private static JsonObject interval(String from, String to) {
        JsonObject out = new JsonObject();
        out.addProperty("from", from);
        out.addProperty("to", to);
        return out;
    }

    /** A text in the app's languages (the catalogue has one). */
    private static JsonObject texts(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("sv", text);
        out.addProperty("en", text);
        return out;
    }

    private JsonObject zoneModel(String zoneId) {
        JsonObject out = new JsonObject();
        out.addProperty("id", zoneId);
        out.add("name", texts(nameOf(array(catalogue, "zones"), zoneId)));
        return out;
    }

    private static String nameOf(JsonArray list, String id) {
        for (JsonElement e : list) if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) return str(e.getAsJsonObject(), "name");
        return id;
    }

    /**
     * A signed MTB as the app reads it (MtbDataModel): base64url CBOR {v, p} whose issuer part (first element of p)
     * names the issuing app ("dsp") and the ticket, valid for a day, renewed an hour and ten minutes before it expires.
     */
    private JsonObject signedMtb(String id, String validTo) {
        Date now = new Date();
        byte[] issuer = cborMap("dsp", "washington", "tid", id, "iat", iso(now), "vt", validTo == null ? "" : validTo);
        byte[] container = cborMap("v", new byte[] {1}, "p", cborArray(issuer));
        JsonObject out = new JsonObject();
        out.addProperty("mtb", java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(container));
        out.addProperty("expiry", iso(new Date(now.getTime() + 24L * 3600_000L)));
        out.addProperty("issuedAt", iso(now));
        JsonArray schedule = new JsonArray();
        schedule.add(3600);
        schedule.add(600);
        out.add("updateSchedule", schedule);
        out.add("patterns", new JsonArray());
        return out;
    }

    /**
     * The key that signs this app's barcodes (BarcodeKey): the device id, a key id, a random 32-byte key (base64url),
     * its expiry (seconds since the epoch, a week on) and its renewal schedule (seconds before expiry).
     */
    private Object deviceKey(String appId, String deviceId) {
        app(appId);
        if (deviceId == null || deviceId.isEmpty()) throw new HttpError(400, "DeviceIdMissing", "A device id is required");
        byte[] key = new byte[32];
        new java.security.SecureRandom().nextBytes(key);
        JsonObject out = new JsonObject();
        out.addProperty("deviceId", deviceId);
        out.addProperty("keyId", "key-" + sequence.incrementAndGet());
        out.addProperty("key", java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(key));
        out.addProperty("expiryTime", System.currentTimeMillis() / 1000 + 7L * 24 * 3600);
        JsonArray schedule = new JsonArray();
        schedule.add(24 * 3600);
        schedule.add(3600);
        out.add("updateSchedule", schedule);
        return out;
    }

    /** CBOR (RFC 8949) of a map with text keys whose values are texts or byte strings. */
    private static byte[] cborMap(Object... keysAndValues) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        cborHead(out, 5, keysAndValues.length / 2);
        for (Object o : keysAndValues) cborItem(out, o);
        return out.toByteArray();
    }

    /** CBOR of an array of byte strings. */
    private static byte[] cborArray(Object... items) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        cborHead(out, 4, items.length);
        for (Object o : items) cborItem(out, o);
        return out.toByteArray();
    }

    private static void cborItem(java.io.ByteArrayOutputStream out, Object item) {
        byte[] bytes = item instanceof byte[] ? (byte[]) item : ((String) item).getBytes(StandardCharsets.UTF_8);
        cborHead(out, item instanceof byte[] ? 2 : 3, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void cborHead(java.io.ByteArrayOutputStream out, int major, int length) {
        if (length < 24) {
            out.write(major << 5 | length);
        } else if (length < 256) {
            out.write(major << 5 | 24);
            out.write(length);
        } else {
            out.write(major << 5 | 25);
            out.write(length >> 8);
            out.write(length & 0xff);
        }
    }

    /** v4/TicketOffer as the app reads it (OfferList): the city offer with one entry per city (name, code, place, zone). */
    private JsonObject offerList() {
        JsonObject out = new JsonObject();
        out.addProperty("id", "city");
        JsonArray offers = new JsonArray();
        for (JsonElement c : array(catalogue.getAsJsonObject("offers"), "cities")) {
            JsonObject city = c.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("name", str(city, "name"));
            entry.addProperty("code", str(city, "id"));
            entry.addProperty("latitude", city.get("lat").getAsDouble());
            entry.addProperty("longitude", city.get("lon").getAsDouble());
            entry.addProperty("zoneId", str(city, "zoneId"));
            offers.add(entry);
        }
        out.add("offers", offers);
        return out;
    }

    private Object lend(Request r, String resourceId, String resourceType) {
        requireSession(r);
        JsonObject ticket = ticketAnywhere(resourceId);
        if (loans.containsKey(resourceId)) throw new HttpError(409, "AlreadyLent", "Ticket " + resourceId + " is already lent");
        JsonObject loan = new JsonObject();
        loan.addProperty("ticketId", str(ticket, "id"));
        loan.addProperty("resourceType", resourceType);
        loan.addProperty("created", iso(new Date()));
        String dueDate = str(r.json(), "dueDate");
        loan.addProperty("dueDate", dueDate != null ? dueDate : iso(new Date(System.currentTimeMillis() + 24L * 3600_000L)));
        JsonObject body = r.json();
        loan.addProperty("loanerName", firstOf(body, "name", "loanerName"));
        loan.addProperty("loanerPhoneNumber", firstOf(body, "phoneNumber", "loanerPhoneNumber"));
        loan.addProperty("canBeManuallyReturned", true);
        synchronized (ticketsByApp) {
            for (Map.Entry<String, List<JsonObject>> e : ticketsByApp.entrySet()) if (e.getValue().contains(ticket)) loan.addProperty("appId", e.getKey());
        }
        loans.put(resourceId, loan);
        return loan.deepCopy();
    }

    private Object loanInfo(String id) {
        JsonObject loan = loans.get(id);
        if (loan == null) throw new HttpError(404, "LoanNotFound", "Ticket " + id + " is not lent");
        return loan.deepCopy();
    }

    // ---------------------------------------------------------------- catalogue, prices, proposals

    private JsonObject product(String productId) {
        for (JsonElement e : array(catalogue, "products")) {
            if (str(e.getAsJsonObject(), "id").equals(productId)) return e.getAsJsonObject();
        }
        throw new HttpError(404, "ProductNotFound", "No product " + productId);
    }

    private boolean productIdKnown(String productId) {
        for (JsonElement e : array(catalogue, "products")) if (productId.equals(str(e.getAsJsonObject(), "id"))) return true;
        return false;
    }

    private double factor(String category) {
        for (JsonElement e : array(catalogue, "travellerCategories")) {
            if (str(e.getAsJsonObject(), "id").equals(category)) return e.getAsJsonObject().get("factor").getAsDouble();
        }
        throw new HttpError(400, "UnknownTravellerCategory", "No traveller category " + category);
    }

    private double price(JsonObject product, String category, int count) {
        return Math.round(product.get("price").getAsDouble() * factor(category) * count * 100.0) / 100.0;
    }

    private double addonPrice(String addonId) {
        return catalogueAddon(addonId).get("price").getAsDouble();
    }

    private JsonObject catalogueAddon(String addonId) {
        for (JsonElement e : array(catalogue, "addons")) {
            if (str(e.getAsJsonObject(), "id").equals(addonId)) return e.getAsJsonObject();
        }
        throw new HttpError(404, "AddonNotFound", "No add-on " + addonId);
    }

    /** The VAT in a price that includes it, at the catalogue's rate (vatPercent). */
    private double vat(double price) {
        double rate = catalogue.has("vatPercent") ? catalogue.get("vatPercent").getAsDouble() : 0;
        return Math.round(price * rate / (100 + rate) * 100.0) / 100.0;
    }

    /** What an add-on with a group discount ({minCount, percent}) costs less each, bought minCount or more times together. */
    private double groupDiscount(JsonObject addon) {
        return Math.round(addon.get("price").getAsDouble() * addon.getAsJsonObject("groupDiscount").get("percent").getAsDouble()) / 100.0;
    }

    private JsonObject offersByCity() {
        JsonObject out = new JsonObject();
        JsonArray cities = new JsonArray();
        for (JsonElement c : array(catalogue.getAsJsonObject("offers"), "cities")) cities.add(withProducts(c.getAsJsonObject()));
        out.add("cities", cities);
        return out;
    }

    private JsonObject withProducts(JsonObject offer) {
        JsonObject out = offer.deepCopy();
        JsonArray products = new JsonArray();
        for (JsonElement id : offer.getAsJsonArray("products")) products.add(product(id.getAsString()).deepCopy());
        out.add("products", products);
        return out;
    }

    private List<String> zonesAt(double lat, double lon) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(catalogue, "zones")) {
            JsonObject z = e.getAsJsonObject();
            if (lat >= z.get("minLat").getAsDouble() && lat <= z.get("maxLat").getAsDouble()
                    && lon >= z.get("minLon").getAsDouble() && lon <= z.get("maxLon").getAsDouble()) out.add(str(z, "id"));
        }
        return out;
    }

    /** Proposals: the products whose zones cover every given coordinate (or the given city zone). */
    private Object ticketProposals(JsonObject body) {
        List<String> needed = new ArrayList<>();
        if (body.has("coordinates") && body.get("coordinates").isJsonArray()) {
            for (JsonElement c : body.getAsJsonArray("coordinates")) {
                JsonObject point = c.getAsJsonObject();
                double lat = firstNumber(point, "lat", "latitude");
                double lon = firstNumber(point, "lon", "longitude");
                List<String> zones = zonesAt(lat, lon);
                if (zones.isEmpty()) throw new HttpError(400, "OutsideZones", "A coordinate lies outside every zone");
                String innermost = zones.get(0);
                if (!needed.contains(innermost)) needed.add(innermost);
            }
        }
        String cityZone = firstOf(body, "cityZone", "cityZoneId");
        if (cityZone != null && !needed.contains(cityZone)) needed.add(cityZone);
        String proposalId = firstOf(body, "proposalId");
        if (proposalId == null) proposalId = "P" + sequence.incrementAndGet();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : array(catalogue, "products")) {
            JsonObject product = e.getAsJsonObject();
            if (!stringsOf(product.getAsJsonArray("zones")).containsAll(needed)) continue;
            JsonObject proposal = new JsonObject();
            proposal.addProperty("productId", str(product, "id"));
            proposal.addProperty("name", str(product, "name"));
            proposal.addProperty("priceModelId", str(product, "priceModelId"));
            proposal.add("zones", product.get("zones").deepCopy());
            JsonObject priceDetails = new JsonObject();
            priceDetails.addProperty("productId", str(product, "id"));
            priceDetails.addProperty("priceModelId", str(product, "priceModelId"));
            proposal.add("priceDetails", priceDetails);
            proposal.add("travelAreaIds", product.get("zones").deepCopy());
            JsonArray prices = new JsonArray();
            for (JsonElement c : array(catalogue, "travellerCategories")) {
                JsonObject price = new JsonObject();
                price.addProperty("travellerCategory", str(c.getAsJsonObject(), "id"));
                price.addProperty("name", str(c.getAsJsonObject(), "name"));
                double amount = price(product, str(c.getAsJsonObject(), "id"), 1);
                price.addProperty("price", amount);
                price.addProperty("vat", vat(amount));
                prices.add(price);
            }
            proposal.add("prices", prices);
            groups.computeIfAbsent(str(product, "type"), k -> new JsonArray()).add(proposal);
        }
        JsonArray proposalGroups = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("groupId", g.getKey());
            group.add("ticketProposals", g.getValue());
            proposalGroups.add(group);
        }
        JsonObject out = new JsonObject();
        out.addProperty("proposalId", proposalId);
        out.add("proposalGroups", proposalGroups);
        proposals.put(proposalId, out);
        return out;
    }

    // ---------------------------------------------------------------- purchases and the payment stand-in

    /** A price quote: {items:[{productId, travellerCategory, count, addons:[ids]}], voucherCode}. */
    private JsonObject newPurchase(String appId, String productIdOrNull, JsonObject quote) {
        // the order's product lines: "products" (PriceQuote, beside its payment lines in "items") or "items"
        String lines = quote.has("products") && quote.get("products").isJsonArray() ? "products" : "items";
        JsonArray items = quote.has(lines) && quote.get(lines).isJsonArray() ? quote.getAsJsonArray(lines) : new JsonArray();
        if (items.size() == 0 && productIdOrNull != null) {
            JsonObject item = new JsonObject();
            item.addProperty("productId", productIdOrNull);
            items.add(item);
        }
        if (items.size() == 0) throw new HttpError(400, "EmptyPurchase", "The purchase holds no items");
        double amount = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String category = item.has("travellerCategory") ? str(item, "travellerCategory") : "adult";
            int count = item.has("count") ? item.get("count").getAsInt() : 1;
            amount += price(product(str(item, "productId")), category, count);
            if (item.has("addons")) for (JsonElement a : item.getAsJsonArray("addons")) amount += addonPrice(a.getAsString()) * count;
        }
        // group discounts: an add-on bought minCount or more times in the purchase costs less each
        for (JsonElement e : array(catalogue, "addons")) {
            JsonObject addon = e.getAsJsonObject();
            if (!addon.has("groupDiscount")) continue;
            int bought = 0;
            for (JsonElement i : items) {
                JsonObject item = i.getAsJsonObject();
                if (item.has("addons") && item.getAsJsonArray("addons").contains(addon.get("id"))) bought += item.has("count") ? item.get("count").getAsInt() : 1;
            }
            if (bought >= addon.getAsJsonObject("groupDiscount").get("minCount").getAsInt()) amount -= groupDiscount(addon) * bought;
        }
        String voucherCode = str(quote, "voucherCode");
        double discount = 0;
        if (voucherCode != null) {
            JsonObject voucher = voucher(voucherCode);
            if (!"Active".equals(str(voucher, "status"))) throw new HttpError(400, "VoucherNotValid", "The voucher can not be used");
            discount = Math.min(amount, voucher.get("amount").getAsDouble());
        }
        JsonObject purchase = new JsonObject();
        String id = "PU" + sequence.incrementAndGet();
        purchase.addProperty("id", id);
        purchase.addProperty("appId", appId);
        purchase.add("items", items.deepCopy());
        double left = deductVouchers(purchase, quote, amount - discount);
        purchase.addProperty("amount", Math.round(left * 100.0) / 100.0);
        purchase.addProperty("voucherCode", voucherCode);
        purchase.addProperty("paymentToken", "pay-" + UUID.randomUUID());
        // the payment stand-in: unpaid until a test pays it, and nothing to pay when vouchers cover it all
        purchase.addProperty("paid", left <= 0);
        purchase.addProperty("created", iso(new Date()));
        purchases.put(id, purchase);
        return purchase;
    }

    /**
     * The vouchers in use a purchase names ("vouchers": [{voucherId, amount}]): each pays what it is
     * to pay, up to what it holds and what is left; they are spent when the purchase is issued. What
     * is left to pay.
     */
    private double deductVouchers(JsonObject purchase, JsonObject quote, double amount) {
        JsonArray used = new JsonArray();
        for (JsonElement e : array(quote, "vouchers")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject voucher = voucherById(str(line, "voucherId"));
            if (!"Active".equals(str(voucher, "status"))) throw new HttpError(400, "VoucherNotValid", "The voucher can not be used");
            double pays = Math.min(amount, Math.min(line.get("amount").getAsDouble(), voucher.get("amount").getAsDouble()));
            JsonObject spent = new JsonObject();
            spent.addProperty("code", str(voucher, "code"));
            spent.addProperty("amount", pays);
            used.add(spent);
            amount -= pays;
        }
        purchase.add("vouchers", used);
        return amount;
    }

    /** A paid purchase's vouchers give up what they paid; an emptied voucher is used. */
    private void spendVouchers(JsonObject purchase) {
        for (JsonElement e : array(purchase, "vouchers")) {
            JsonObject voucher = voucher(str(e.getAsJsonObject(), "code"));
            double rest = Math.round((voucher.get("amount").getAsDouble() - e.getAsJsonObject().get("amount").getAsDouble()) * 100.0) / 100.0;
            voucher.addProperty("amount", rest);
            if (rest <= 0) voucher.addProperty("status", "Used");
        }
        purchase.add("vouchers", new JsonArray());
    }

    private JsonObject purchase(String idOrToken) {
        JsonObject p = idOrToken == null ? null : purchases.get(idOrToken);
        if (p == null) {
            synchronized (purchases) {
                for (JsonObject candidate : purchases.values()) if (idOrToken != null && idOrToken.equals(str(candidate, "paymentToken"))) p = candidate;
            }
        }
        if (p == null) throw new HttpError(404, "PurchaseNotFound", "No purchase " + idOrToken);
        return p;
    }

    private Object ticketPurchase(Request r, String addonProductId) {
        if (r.header("sid") == null) throw new HttpError(400, "SessionMissing", "The sid header is required");
        JsonObject quote = r.json();
        JsonObject purchase;
        if (addonProductId != null) {
            // PurchaseDataProvider3 posts to the ticket's path with the add-on ids in the order ("addons");
            // otherwise the path names the add-on and the order names the ticket.
            String ticketId = firstOf(quote, "ticketId");
            JsonArray addonIds = new JsonArray();
            addonIds.add(addonProductId);
            if (ticketId == null && quote.has("addons") && quote.get("addons").isJsonArray() && quote.getAsJsonArray("addons").size() > 0) {
                ticketId = addonProductId;
                addonIds = quote.getAsJsonArray("addons").deepCopy();
                addonProductId = addonIds.get(0).getAsString();
            }
            JsonObject ticket = ticketAnywhere(ticketId);
            JsonObject item = new JsonObject();
            item.addProperty("productId", str(ticket, "productId"));
            item.addProperty("count", 0);
            purchase = newPurchase(appIdOf(r), null, wrapItems(item));
            double price = 0;
            for (JsonElement a : addonIds) price += addonPrice(a.getAsString());
            double amount = deductVouchers(purchase, quote, price * Math.max(1, ticket.get("count").getAsInt()));
            purchase.addProperty("amount", amount);
            purchase.addProperty("addonId", addonProductId);
            purchase.add("addonIds", addonIds);
            purchase.addProperty("ticketId", ticketId);
            purchase.addProperty("paid", false);
        } else {
            purchase = newPurchase(appIdOf(r), null, quote);
        }
        purchase.addProperty("activate", "true".equals(r.query.get("active")));
        purchase.addProperty("sid", r.header("sid"));
        purchase.addProperty("travellerId", travellerIdOf(r));
        JsonObject out = new JsonObject();
        out.addProperty("id", str(purchase, "id"));
        out.addProperty("completed", false);
        out.addProperty("paymentToken", str(purchase, "paymentToken"));
        JsonObject data = new JsonObject();
        data.addProperty("amount", purchase.get("amount").getAsDouble());
        data.addProperty("currency", "SEK");
        out.add("purchaseData", data);
        out.add("ticket", JsonNull.INSTANCE);
        return out;
    }

    private static JsonObject wrapItems(JsonObject item) {
        JsonObject quote = new JsonObject();
        JsonArray items = new JsonArray();
        items.add(item);
        quote.add("items", items);
        return quote;
    }

    /**
     * Verification: a payment cancelled or refused at the payment stand-in answers Failed; while it
     * is unpaid, a Swish purchase (psp=swish) is PaymentPending with its payment token and any other
     * purchase Pending; once paid, a bundle's purchase answers Success with the bundle, and for any
     * other the tickets of every item are issued once, to the app that bought them (else the asking
     * app), and a ticket purchase answers Created with the first of them, a bundle purchase Success.
     */
    private Object verify(Request r, String purchaseId, String appIdOrNull, boolean bundle) {
        JsonObject purchase = purchase(purchaseId);
        JsonObject out = new JsonObject();
        if (purchase.has("refused")) {
            out.addProperty("status", "Failed");
            JsonObject error = new JsonObject();
            error.addProperty("header", "Payment not completed");
            error.addProperty("body", "The payment was cancelled or refused. Nothing was charged.");
            error.add("ticketId", JsonNull.INSTANCE);
            error.addProperty("isMulti", false);
            error.addProperty("isAddon", purchase.has("addonId"));
            out.add("purchaseError", error);
            return out;
        }
        if (!purchase.get("paid").getAsBoolean()) {
            boolean swish = "swish".equalsIgnoreCase(r.query.get("psp"));
            out.addProperty("status", swish ? "PaymentPending" : "Pending");
            if (swish) {
                JsonObject payment = new JsonObject();
                payment.addProperty("value", str(purchase, "paymentToken"));
                out.add("paymentData", payment);
            }
            return out;
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("value", str(purchase, "paymentToken"));
        JsonObject kept = bundles.get(str(purchase, "id"));
        if (kept != null) {
            out.addProperty("status", "Success");
            out.add("bundle", walletBundle(kept));
            out.add("paymentData", payment);
            return out;
        }
        // every item's ticket goes to the app that bought it, or else to the app that asks
        if (str(purchase, "appId") == null) purchase.addProperty("appId", appIdOf(r));
        if (!purchase.has("ticketId") || purchase.has("addonId") && !purchase.has("addonApplied")) {
            issueFor(purchase, appIdOrNull);
        }
        out.addProperty("status", bundle ? "Success" : "Created");
        out.add("ticket", ticketModel(ticketAnywhere(str(purchase, "ticketId"))));
        out.add("paymentData", payment);
        return out;
    }

    private void issueFor(JsonObject purchase, String appIdOrNull) {
        spendVouchers(purchase);
        if (purchase.has("addonId")) {
            JsonObject ticket = ticketAnywhere(str(purchase, "ticketId"));
            ticket.getAsJsonArray("addons").addAll(purchase.getAsJsonArray("addonIds"));
            touch(ticket);
            purchase.addProperty("addonApplied", true);
            return;
        }
        String appId = appIdOrNull != null ? appIdOrNull : str(purchase, "appId");
        JsonObject first = null;
        for (JsonElement e : purchase.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonArray addons = item.has("addons") ? item.getAsJsonArray("addons").deepCopy() : new JsonArray();
            JsonObject ticket = newTicket(product(str(item, "productId")),
                    item.has("travellerCategory") ? str(item, "travellerCategory") : "adult",
                    item.has("count") ? item.get("count").getAsInt() : 1, addons);
            ticket.addProperty("purchaseId", str(purchase, "id"));
            if (purchase.has("activate") && purchase.get("activate").getAsBoolean()) activate(ticket);
            if (appId != null) tickets(appId).add(ticket);
            else ticketsByApp.computeIfAbsent("unassigned", k -> new CopyOnWriteArrayList<>()).add(ticket);
            if (first == null) first = ticket;
        }
        if (first != null) purchase.addProperty("ticketId", str(first, "id"));
        String voucherCode = str(purchase, "voucherCode");
        if (voucherCode != null) voucher(voucherCode).addProperty("status", "Used");
    }

    /** The traveller id of the account signed in on the request (myAccountToken), or null. */
    private String travellerIdOf(Request r) {
        JsonObject session = sessions.get(String.valueOf(r.header("myAccountToken")));
        return session == null ? null : str(session, "travellerId");
    }

    /** The signed-in account's purchases: made under its session, or by an app connected to it. */
    private Object purchaseHistory(Request r) {
        JsonObject session = requireSession(r);
        String travellerId = str(session, "travellerId");
        JsonArray list = new JsonArray();
        synchronized (purchases) {
            for (JsonObject p : purchases.values()) {
                JsonObject app = str(p, "appId") == null ? null : apps.get(str(p, "appId"));
                if (travellerId.equals(str(p, "travellerId")) || app != null && travellerId.equals(str(app, "travellerId"))) list.add(p.deepCopy());
            }
        }
        JsonObject out = new JsonObject();
        out.add("purchases", list);
        return out;
    }

    // ---------------------------------------------------------------- vouchers

    private JsonObject newVoucher(String code, double amount, int validDays) {
        JsonObject v = new JsonObject();
        v.addProperty("id", code);
        v.addProperty("code", code);
        v.addProperty("luhn", code);
        v.addProperty("amount", amount);
        v.addProperty("status", "Active");
        v.addProperty("validTo", iso(new Date(System.currentTimeMillis() + validDays * 24L * 3600_000L)));
        v.addProperty("icon", "voucher");
        return v;
    }

    private JsonObject voucher(String code) {
        JsonObject v = vouchers.get(code);
        if (v == null) throw new HttpError(404, "VoucherNotFound", "No voucher " + code);
        return v;
    }

    /** A voucher by its code or by the id the app knows it by (its id and Luhn digits). */
    private JsonObject voucherById(String voucherId) {
        synchronized (vouchers) {
            for (JsonObject v : vouchers.values()) {
                if (String.valueOf(voucherId).equals(str(v, "code")) || String.valueOf(voucherId).equals(str(v, "id") + str(v, "luhn"))) return v;
            }
        }
        throw new HttpError(404, "VoucherNotFound", "No voucher " + voucherId);
    }

    private List<JsonObject> vouchersOf(String travellerId) {
        return vouchersByTraveller.computeIfAbsent(travellerId, k -> new CopyOnWriteArrayList<>());
    }

    private static JsonObject voucherList(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject v : list) out.add(v.deepCopy());
        JsonObject body = new JsonObject();
        body.add("vouchers", out);
        return body;
    }

    private static List<String> stringsIn(JsonObject body) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonArray()) for (JsonElement s : e.getValue().getAsJsonArray()) out.add(s.getAsString());
        }
        return out;
    }

    // ---------------------------------------------------------------- account

    private Object login(Request r) {
        JsonObject body = r.json();
        String sessionToken = str(body, "token");
        if (sessionToken != null && !body.has("password")) {
            JsonObject session = sessions.get(sessionToken);
            if (session == null) throw new HttpError(401, "UserLoggedOut", "The session has ended; sign in again");
            return loginData(session);
        }
        String username = firstOf(body, "username", "userName", "email", "userIdentifier", "login");
        String password = str(body, "password");
        JsonObject account = username == null ? null : accounts.get(username);
        if (account == null || password == null || !password.equals(str(account, "password"))) {
            throw new HttpError(401, "InvalidCredentials", "Wrong user name or password");
        }
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("token", token);
        session.addProperty("nonce", UUID.randomUUID().toString());
        session.addProperty("username", username);
        session.addProperty("travellerId", str(account, "travellerId"));
        String deviceId = str(body, "deviceId");
        session.addProperty("deviceId", deviceId);
        synchronized (sessions) {
            if (!"true".equals(r.query.get("forceLogin"))) {
                // A session that this same device holds (the app has no log-out call) is not another device.
                for (JsonObject s : sessions.values()) {
                    if (username.equals(str(s, "username")) && (deviceId == null || !deviceId.equals(str(s, "deviceId")))) {
                        throw new HttpError(409, "AlreadyLoggedIn", "The account is signed in on another device");
                    }
                }
            }
            sessions.values().removeIf(s -> username.equals(str(s, "username")));
            sessions.put(token, session);
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("myAccountToken", token);
        out.add("session", session.deepCopy());
        out.add("account", accountInformation(session));
        return out;
    }

    private JsonObject requireSession(Request r) {
        String token = r.header("myAccountToken");
        JsonObject session = token == null ? null : sessions.get(token);
        if (session == null) throw new HttpError(401, "UserLoggedOut", "Sign in first");
        return session;
    }

    /** The sign-in answer for a session: its token and the account. */
    private JsonObject loginData(JsonObject session) {
        JsonObject out = new JsonObject();
        out.addProperty("token", str(session, "token"));
        out.addProperty("myAccountToken", str(session, "token"));
        out.add("session", session.deepCopy());
        out.add("account", accountInformation(session));
        return out;
    }

    private void send(String kind, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", kind);
        message.addProperty("to", to);
        message.addProperty("text", text);
        outbox.add(message);
    }

    private JsonObject accountOf(String username) {
        JsonObject account = username == null ? null : accounts.get(username);
        if (account == null) throw new HttpError(404, "AccountNotFound", "No account for " + username);
        return account;
    }

    private JsonObject accountInformation(JsonObject session) {
        JsonObject account = accounts.get(str(session, "username"));
        JsonObject out = new JsonObject();
        out.addProperty("travellerId", str(account, "travellerId"));
        out.addProperty("name", str(account, "name"));
        out.addProperty("username", str(account, "username"));
        out.addProperty("phoneNumber", str(account, "phone"));
        return out;
    }

    // ---------------------------------------------------------------- stops, lines, deviations, areas

    private JsonArray stopsMatching(String name) {
        JsonArray out = new JsonArray();
        String needle = name == null ? "" : name.toLowerCase(Locale.ROOT);
        for (JsonElement e : array(catalogue, "stops")) {
            if (str(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(needle)) out.add(e.deepCopy());
        }
        return out;
    }

    /** [stop] with its position also as latitude/longitude, as StopArea reads it. */
    private static JsonObject withLatitudeLongitude(JsonObject stop) {
        stop.add("latitude", stop.get("lat"));
        stop.add("longitude", stop.get("lon"));
        return stop;
    }

    private JsonObject stop(String id) {
        for (JsonElement e : array(catalogue, "stops")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new HttpError(404, "StopAreaNotFound", "No stop area " + id);
    }

    private JsonObject line(String id) {
        for (JsonElement e : array(catalogue, "lines")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new HttpError(404, "LineNotFound", "No line " + id);
    }

    /** Departures of each line through the stop in the next `minutes`, at the line's interval. */
    private Object routesPassing(Request r, String stopId) {
        JsonObject stop = stop(stopId);
        int max = r.query.containsKey("maxResults") ? Integer.parseInt(r.query.get("maxResults")) : 30;
        int minutes = r.query.containsKey("minutes") ? Integer.parseInt(r.query.get("minutes")) : 60;
        long now = System.currentTimeMillis();
        List<JsonObject> departures = new ArrayList<>();
        for (JsonElement l : stop.getAsJsonArray("lines")) {
            JsonObject line = line(l.getAsString());
            long interval = line.get("intervalMinutes").getAsLong() * 60_000L;
            long first = (now / interval + 1) * interval;
            JsonArray stops = line.getAsJsonArray("stops");
            String destination = stops.get(stops.size() - 1).getAsString();
            for (long t = first; t <= now + minutes * 60_000L; t += interval) {
                JsonObject d = new JsonObject();
                d.addProperty("routeLinkId", line.get("id").getAsString() + "-" + stopId + "-" + t);
                d.addProperty("lineId", str(line, "id"));
                d.addProperty("lineNumber", str(line, "number"));
                d.addProperty("group", str(line, "group"));
                d.addProperty("color", str(line, "color"));
                d.addProperty("iconColor", str(line, "iconColor"));
                d.addProperty("towards", str(stop(destination), "name"));
                d.addProperty("dateTime", iso(new Date(t)));
                d.addProperty("delay", 0);
                departures.add(d);
            }
        }
        departures.sort((a, b) -> str(a, "dateTime").compareTo(str(b, "dateTime")));
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(max, departures.size()); i++) out.add(departures.get(i));
        JsonObject body = new JsonObject();
        body.add("stopArea", withLatitudeLongitude(stop.deepCopy()));
        body.add("departures", out);
        return body;
    }

    /**
     * The stops of a route link "line-stop-millis[-r]" (as departures and journeys name them): the
     * line's stops in its direction of travel ("r": backwards), timed so that the named stop departs
     * at the named time and each further stop comes 4 minutes later.
     */
    private Object routeLink(String routeLinkId) {
        String[] parts = routeLinkId.split("-");
        JsonObject line = line(parts[0]);
        List<String> order = lineStops(line, parts.length > 3 && parts[3].equals("r"));
        int at = parts.length > 1 ? Math.max(0, order.indexOf(parts[1])) : 0;
        long time = parts.length > 2 ? Long.parseLong(parts[2]) : System.currentTimeMillis();
        JsonArray stops = new JsonArray();
        for (int i = 0; i < order.size(); i++) {
            long t = time + (i - at) * HOP_MILLIS;
            JsonObject call = new JsonObject();
            call.addProperty("name", str(stop(order.get(i)), "name"));
            if (i > 0) call.add("arrival", stopEvent(t - 30_000L));
            if (i < order.size() - 1) call.add("departure", stopEvent(t));
            stops.add(call);
        }
        JsonObject out = new JsonObject();
        out.addProperty("journeyId", routeLinkId);
        out.add("stops", stops);
        return out;
    }

    private static final long HOP_MILLIS = 4 * 60_000L;

    private static JsonObject stopEvent(long time) {
        JsonObject e = new JsonObject();
        e.addProperty("time", iso(new Date(time)));
        e.addProperty("expectedTime", iso(new Date(time)));
        e.addProperty("delayMinutes", 0);
        return e;
    }

    /**
     * What the vehicle hub sends (the app's stand-in polls it): every line with its sub type (its
     * group), colours without '#' and its route through its stops, and each of its vehicles now on
     * the way, leaving the first stop at the line's interval and HOP_MILLIS between stops, placed
     * between the two stops it runs between, heading towards the next; the vehicle of the next
     * departure waits at the first stop (status WAITING).
     */
    private Object vehicleHub() {
        long now = System.currentTimeMillis();
        JsonArray lines = new JsonArray(), vehicles = new JsonArray(), subTypes = new JsonArray();
        java.util.Set<String> groups = new java.util.LinkedHashSet<>();
        for (JsonElement e : array(catalogue, "lines")) {
            JsonObject line = e.getAsJsonObject();
            List<String> stops = lineStops(line, false);
            JsonObject out = new JsonObject();
            out.addProperty("lineId", str(line, "id"));
            out.addProperty("lineNumber", str(line, "number"));
            out.addProperty("name", str(line, "name"));
            out.addProperty("group", str(line, "group"));
            out.addProperty("subTypeId", str(line, "group"));
            out.addProperty("colorHex", str(line, "color").replace("#", ""));
            out.addProperty("iconColorHex", str(line, "iconColor").replace("#", ""));
            out.addProperty("outlineColorHex", "FFFFFF");
            JsonArray coordinates = new JsonArray();
            for (String id : stops) {
                JsonObject c = new JsonObject();
                c.add("lat", stop(id).get("lat"));
                c.add("lon", stop(id).get("lon"));
                coordinates.add(c);
            }
            JsonObject path = new JsonObject();
            path.add("coordinates", coordinates);
            path.addProperty("color", str(line, "color"));
            JsonArray paths = new JsonArray();
            paths.add(path);
            JsonObject route = new JsonObject();
            route.add("paths", paths);
            out.add("route", route);
            lines.add(out);
            groups.add(str(line, "group"));

            long interval = line.get("intervalMinutes").getAsLong() * 60_000L;
            long trip = (stops.size() - 1) * HOP_MILLIS;
            for (long t = (now / interval + 1) * interval; t > now - trip; t -= interval) {
                double done = Math.max(0, (double) (now - t) / HOP_MILLIS);
                int at = (int) done;
                double f = done - at;
                JsonObject a = stop(stops.get(at)), b = stop(stops.get(at + 1));
                double lat = a.get("lat").getAsDouble() + f * (b.get("lat").getAsDouble() - a.get("lat").getAsDouble());
                double lon = a.get("lon").getAsDouble() + f * (b.get("lon").getAsDouble() - a.get("lon").getAsDouble());
                double bearing = Math.toDegrees(Math.atan2(b.get("lon").getAsDouble() - a.get("lon").getAsDouble(),
                    b.get("lat").getAsDouble() - a.get("lat").getAsDouble()));
                JsonObject v = new JsonObject();
                v.addProperty("id", str(line, "id") + "-" + t);
                v.addProperty("lineId", str(line, "id"));
                v.addProperty("lat", lat);
                v.addProperty("lon", lon);
                v.addProperty("bearing", (float) ((bearing + 360) % 360));
                v.addProperty("status", t > now ? "WAITING" : "IN_SERVICE");
                vehicles.add(v);
            }
        }
        for (String g : groups) {
            JsonObject subType = new JsonObject();
            subType.addProperty("id", g);
            subType.addProperty("name", g);
            subTypes.add(subType);
        }
        JsonObject body = new JsonObject();
        body.add("lines", lines);
        body.add("subTypes", subTypes);
        body.add("vehicles", vehicles);
        return body;
    }

    private static List<String> lineStops(JsonObject line, boolean backwards) {
        List<String> out = stringsOf(line.getAsJsonArray("stops"));
        if (backwards) Collections.reverse(out);
        return out;
    }

    // ---------------------------------------------------------------- journey planner

    /**
     * Journeys between two points (GET v1/Journey): each is one line that serves both stops, or two
     * lines with one change, in the asked line types (lineTypes, the filters' ids), leaving from
     * dateTime (or now). A point given by coordinates only is reached on foot from its nearest
     * stop, if that walk is no longer than maxWalkDistance at the walkSpeed. Sorted by arrival,
     * or by number of changes first when priority is FEWER_CHANGES.
     */
    private Object journeys(Request r) {
        long time = r.query.containsKey("dateTime") ? parseIso(r.query.get("dateTime")).getTime() : System.currentTimeMillis();
        int maxWalk = r.query.containsKey("maxWalkDistance") ? Integer.parseInt(r.query.get("maxWalkDistance")) : 1000;
        double speed = "SLOW".equals(r.query.get("walkSpeed")) ? 1.0 : "FAST".equals(r.query.get("walkSpeed")) ? 1.6 : 1.3;
        String lineTypes = r.query.get("lineTypes");
        List<String> types = lineTypes == null ? null : java.util.Arrays.asList(lineTypes.split(","));
        JsonObject from = endpointStop(r, "from");
        JsonObject to = endpointStop(r, "to");
        JsonArray legs = new JsonArray();
        List<JsonObject> trips = new ArrayList<>();
        if (from != null && to != null) {
            double walkFrom = distance(r, "from", from);
            double walkTo = distance(r, "to", to);
            if (walkFrom <= maxWalk && walkTo <= maxWalk) {
                long start = time + Math.round(walkFrom / speed) * 1000L;
                for (List<JsonObject> rides : rides(str(from, "id"), str(to, "id"), types, start)) {
                    List<JsonObject> links = new ArrayList<>();
                    if (walkFrom > 0) links.add(walk(r, "from", from, walkFrom, speed, true, rides.get(0)));
                    links.addAll(rides);
                    if (walkTo > 0) links.add(walk(r, "to", to, walkTo, speed, false, rides.get(rides.size() - 1)));
                    trips.add(trip(links, rides.size() - 1));
                }
            }
        }
        boolean fewerChanges = "FEWER_CHANGES".equals(r.query.get("priority"));
        trips.sort((a, b) -> {
            int changes = a.get("changes").getAsInt() - b.get("changes").getAsInt();
            return fewerChanges && changes != 0 ? changes : arrivalOf(a).compareTo(arrivalOf(b));
        });
        for (JsonObject t : trips) {
            t.remove("changes");
            legs.add(t);
            journeysById.put(str(t, "id"), t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("usedSearchTime", iso(new Date(time)));
        out.add("legs", legs);
        out.addProperty("statusCode", 0);
        out.addProperty("searchTag", "search-" + time);
        return out;
    }

    /** The stop a point names (its id), else the stop nearest its coordinates. */
    private JsonObject endpointStop(Request r, String prefix) {
        String id = r.query.get(prefix + "Id");
        for (JsonElement e : array(catalogue, "stops")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        if (!r.query.containsKey(prefix + "Lat")) return null;
        double lat = Double.parseDouble(r.query.get(prefix + "Lat"));
        double lon = Double.parseDouble(r.query.get(prefix + "Lon"));
        JsonObject best = null;
        for (JsonElement e : array(catalogue, "stops")) {
            JsonObject s = e.getAsJsonObject();
            if (best == null || metres(lat, lon, s) < metres(lat, lon, best)) best = s;
        }
        return best;
    }

    /** Metres to walk from the point to its stop: none when the point is the stop itself. */
    private double distance(Request r, String prefix, JsonObject stop) {
        if (str(stop, "id").equals(r.query.get(prefix + "Id")) || !r.query.containsKey(prefix + "Lat")) return 0;
        return metres(Double.parseDouble(r.query.get(prefix + "Lat")), Double.parseDouble(r.query.get(prefix + "Lon")), stop);
    }

    private static double metres(double lat, double lon, JsonObject stop) {
        double dLat = Math.toRadians(stop.get("lat").getAsDouble() - lat);
        double dLon = Math.toRadians(stop.get("lon").getAsDouble() - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(stop.get("lat").getAsDouble())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The rides from one stop to another: direct lines, then two lines changing at a shared stop. */
    private List<List<JsonObject>> rides(String fromId, String toId, List<String> types, long time) {
        List<List<JsonObject>> out = new ArrayList<>();
        if (fromId.equals(toId)) return out;
        for (JsonElement a : array(catalogue, "lines")) {
            JsonObject first = a.getAsJsonObject();
            if (!lineStops(first, false).contains(fromId) || (types != null && !types.contains(str(first, "group")))) continue;
            if (lineStops(first, false).contains(toId)) {
                out.add(new ArrayList<>(List.of(ride(first, fromId, toId, time))));
                continue;
            }
            for (JsonElement b : array(catalogue, "lines")) {
                JsonObject second = b.getAsJsonObject();
                if (second == first || !lineStops(second, false).contains(toId)
                        || (types != null && !types.contains(str(second, "group")))) continue;
                for (String change : lineStops(first, false)) {
                    if (change.equals(fromId) || !lineStops(second, false).contains(change)) continue;
                    JsonObject ride1 = ride(first, fromId, change, time);
                    long arrival = parseIso(str(ride1.getAsJsonObject("to"), "time")).getTime();
                    out.add(new ArrayList<>(List.of(ride1, ride(second, change, toId, arrival + 2 * 60_000L))));
                }
            }
        }
        return out;
    }

    /** A ride on a line between two of its stops, on its first departure after the time. */
    private JsonObject ride(JsonObject line, String fromId, String toId, long after) {
        List<String> forward = lineStops(line, false);
        boolean backwards = forward.indexOf(toId) < forward.indexOf(fromId);
        List<String> order = lineStops(line, backwards);
        long interval = line.get("intervalMinutes").getAsLong() * 60_000L;
        long departure = (after / interval + 1) * interval;
        int hops = order.indexOf(toId) - order.indexOf(fromId);
        JsonObject lineOut = new JsonObject();
        lineOut.addProperty("id", str(line, "id"));
        lineOut.addProperty("name", str(line, "name"));
        lineOut.addProperty("number", str(line, "number"));
        lineOut.addProperty("color", str(line, "color"));
        lineOut.addProperty("iconColor", str(line, "iconColor"));
        lineOut.addProperty("towards", str(stop(order.get(order.size() - 1)), "name"));
        JsonObject link = new JsonObject();
        link.addProperty("id", str(line, "id") + "-" + fromId + "-" + departure + (backwards ? "-r" : ""));
        link.add("from", journeyStop(stop(fromId), departure));
        link.add("to", journeyStop(stop(toId), departure + hops * HOP_MILLIS - 30_000L));
        link.add("line", lineOut);
        link.addProperty("iconName", str(line, "group"));
        link.addProperty("stopCount", hops);
        int hour = Integer.parseInt(iso(new Date(departure)).substring(11, 13));
        link.addProperty("occupancyLevel", (hour >= 6 && hour < 9) || (hour >= 15 && hour < 18) ? 2 : 0);
        JsonArray deviations = new JsonArray();
        for (JsonElement e : array(catalogue, "deviations")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.getAsJsonArray("lines").contains(line.get("id"))) continue;
            JsonObject out = new JsonObject();
            out.addProperty("priority", d.get("priority").getAsInt() >= 2 ? "Medium" : "Low");
            out.addProperty("text", str(d, "header"));
            deviations.add(out);
        }
        link.add("deviations", deviations);
        return link;
    }

    /** A walk between a point and its stop, just before the first ride or just after the last. */
    private JsonObject walk(Request r, String prefix, JsonObject stop, double metres, double speed, boolean toRide, JsonObject ride) {
        long seconds = Math.round(metres / speed);
        JsonObject point = new JsonObject();
        point.addProperty("name", r.query.getOrDefault(prefix + "Name", ""));
        point.addProperty("lat", Double.parseDouble(r.query.get(prefix + "Lat")));
        point.addProperty("lon", Double.parseDouble(r.query.get(prefix + "Lon")));
        JsonObject link = new JsonObject();
        if (toRide) {
            long arrival = parseIso(str(ride.getAsJsonObject("from"), "time")).getTime();
            link.add("from", timed(point, arrival - seconds * 1000L));
            link.add("to", journeyStop(stop, arrival));
        } else {
            long departure = parseIso(str(ride.getAsJsonObject("to"), "time")).getTime();
            link.add("from", journeyStop(stop, departure));
            link.add("to", timed(point, departure + seconds * 1000L));
        }
        link.addProperty("iconName", "Walk");
        link.addProperty("walkDistance", Math.round(metres) + " m");
        return link;
    }

    private static JsonObject journeyStop(JsonObject stop, long time) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(stop, "id"));
        out.addProperty("name", str(stop, "name"));
        out.addProperty("lat", stop.get("lat").getAsDouble());
        out.addProperty("lon", stop.get("lon").getAsDouble());
        return timed(out, time);
    }

    private static JsonObject timed(JsonObject point, long time) {
        point.addProperty("time", iso(new Date(time)));
        point.addProperty("expectedTime", iso(new Date(time)));
        point.addProperty("delayMinutes", 0);
        return point;
    }

    /**
     * One suggestion: its links, the zones of its stops, and whether one single ticket covers
     * them (else the message says which zones none does).
     */
    private JsonObject trip(List<JsonObject> links, int changes) {
        List<String> zones = new ArrayList<>();
        for (JsonObject link : links) {
            for (String end : new String[] {"from", "to"}) {
                String id = str(link.getAsJsonObject(end), "id");
                if (id == null || id.isEmpty()) continue;
                String zone = str(stop(id), "zone");
                if (!zones.contains(zone)) zones.add(zone);
            }
        }
        boolean purchasable = false;
        for (JsonElement e : array(catalogue, "products")) {
            JsonObject product = e.getAsJsonObject();
            if ("SINGLE".equals(str(product, "type")) && stringsOf(product.getAsJsonArray("zones")).containsAll(zones)) purchasable = true;
        }
        JsonObject trip = new JsonObject();
        JsonArray linkArray = new JsonArray();
        links.forEach(linkArray::add);
        // named by its first ride: a walk to it has no id
        trip.addProperty("id", links.stream().map(l -> str(l, "id")).filter(java.util.Objects::nonNull).findFirst().orElse("") + "/" + links.size());
        trip.add("routeLinks", linkArray);
        JsonArray zoneArray = new JsonArray();
        zones.forEach(zoneArray::add);
        trip.add("zones", zoneArray);
        trip.addProperty("isZoneBased", true);
        trip.addProperty("isPurchasable", purchasable);
        if (!purchasable) trip.addProperty("message", "No single ticket covers zones " + String.join(", ", zones) + ".");
        trip.addProperty("changes", changes);
        return trip;
    }

    private static String arrivalOf(JsonObject trip) {
        JsonArray links = trip.getAsJsonArray("routeLinks");
        return str(links.get(links.size() - 1).getAsJsonObject().getAsJsonObject("to"), "time");
    }

    private JsonObject deviation(JsonObject d) {
        JsonObject out = d.deepCopy();
        out.addProperty("followed", Boolean.TRUE.equals(followedTags.get(str(d, "tag"))));
        return out;
    }

    private List<JsonObject> subscriptions(String appId) {
        app(appId);
        return subscriptionsByApp.computeIfAbsent(appId, k -> new CopyOnWriteArrayList<>());
    }

    private JsonObject subscription(String appId, String id) {
        for (JsonObject s : subscriptions(appId)) if (id.equals(s.get("id").getAsString())) return s;
        throw new HttpError(404, "SubscriptionNotFound", "No subscription " + id);
    }

    /** Areas: the polygon of each asked zone (its bounding box ring, [lon, lat] pairs). */
    private Object areas(JsonObject body) {
        JsonArray items = new JsonArray();
        for (JsonElement e : body.has("areas") ? body.getAsJsonArray("areas") : new JsonArray()) {
            String id = str(e.getAsJsonObject(), "id");
            for (JsonElement z : array(catalogue, "zones")) {
                JsonObject zone = z.getAsJsonObject();
                if (!str(zone, "id").equals(id)) continue;
                JsonObject area = new JsonObject();
                area.addProperty("id", id);
                area.add("geometry", ring(zone.get("minLat").getAsDouble(), zone.get("maxLat").getAsDouble(),
                        zone.get("minLon").getAsDouble(), zone.get("maxLon").getAsDouble()));
                // Cut areas hold for the rest of the day (Stockholm time), epoch milliseconds.
                java.util.Calendar endOfDay = java.util.Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm"));
                endOfDay.set(java.util.Calendar.HOUR_OF_DAY, 23);
                endOfDay.set(java.util.Calendar.MINUTE, 59);
                endOfDay.set(java.util.Calendar.SECOND, 59);
                area.addProperty("expiry", endOfDay.getTimeInMillis());
                items.add(area);
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        return out;
    }

    private Object circle(JsonObject body) {
        JsonObject circle = body.getAsJsonObject("circle");
        JsonObject center = circle.getAsJsonObject("center");
        double lat = center.get("latitude").getAsDouble();
        double lon = center.get("longitude").getAsDouble();
        double radius = circle.get("radius").getAsDouble();
        JsonArray ring = new JsonArray();
        for (int i = 0; i <= 16; i++) {
            double a = 2 * Math.PI * i / 16;
            JsonArray point = new JsonArray();
            point.add(lon + radius / (111_320.0 * Math.cos(Math.toRadians(lat))) * Math.sin(a));
            point.add(lat + radius / 110_540.0 * Math.cos(a));
            ring.add(point);
        }
        JsonArray rings = new JsonArray();
        rings.add(ring);
        JsonObject out = new JsonObject();
        out.add("coordinates", rings);
        return out;
    }

    private static JsonArray ring(double minLat, double maxLat, double minLon, double maxLon) {
        double[][] corners = {{minLon, minLat}, {maxLon, minLat}, {maxLon, maxLat}, {minLon, maxLat}, {minLon, minLat}};
        JsonArray ring = new JsonArray();
        for (double[] c : corners) {
            JsonArray p = new JsonArray();
            p.add(c[0]);
            p.add(c[1]);
            ring.add(p);
        }
        JsonArray rings = new JsonArray();
        rings.add(ring);
        return rings;
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject ok() {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return out;
    }

    private static JsonObject errorBody(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("code", code);
        error.addProperty("recoverable", false);
        JsonObject out = new JsonObject();
        out.add("error", error);
        return out;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null) return v;
        }
        return null;
    }

    private static double firstNumber(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsDouble();
        throw new HttpError(400, "CoordinateMissing", "A coordinate needs lat and lon");
    }

    private static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    private static Date parseIso(String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(text);
        } catch (java.text.ParseException e) {
            throw new HttpError(400, "BadDate", "Not a date: " + text);
        }
    }
}
