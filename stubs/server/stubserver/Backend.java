// Stand-in for the app's back end (LinkConfig.BASE_URL, …/api/v1/) and its EPG, stream and DVR hosts:
// users, sign-up/sign-in/auto-sign-in sessions (jwt, appkey, autoLoginToken), region changes, genre and
// language choices, channel lists with per-user purchases, channel purchases, premium unlock, devices,
// log-out, version data, programme guides and play/DVR links. In-memory state seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Backend {

    static final long DAY = 86_400_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- seed.json shape (read by Gson) ----
    static final class Seed {
        long lastModified;
        String defaultCountry;
        App app;
        Premium premium;
        List<Country> countries;
        List<Genre> genres;
        List<Language> languages;
        List<Channel> channels;
        List<User> users;
        List<String> cards;
    }

    static final class App {
        int latestVersionCode;
        int minVersionCode;
        long notificationCount;
        List<Background> backgrounds;
    }

    static final class Background {
        long priority;
        String picture;
        String title;
        String description;
    }

    static final class Premium {
        double price;
        double markedPrice;
        int days;
    }

    static final class Country {
        int id;
        String countryCode;
        String countryName;
        String currencyCode;
        String symbol;
        double rate;      // units of this currency for one USD
        String agreement; // HTML shown when a user moves into this country
    }

    static final class Genre {
        String id;
        String genreName;
        List<Programme> programmes;
    }

    static final class Programme {
        String name;
        int minutes;
    }

    static final class Language {
        String name;
        String bibliographical;
    }

    static final class Channel {
        String id;
        String channelName;
        String description;
        String publisher;
        String genreId;
        String language;  // bibliographical code
        String country;   // country code
        double price;     // USD, per month
        double markedPrice;
        boolean premium;
        boolean gold;
        boolean thirdParty;
        boolean featured;
        boolean dvr;
        boolean epg;
        boolean progressive; // streamed as one MPEG-TS file rather than an HLS playlist
        String terms;     // third-party agreement HTML
        int addedDaysAgo;
        transient long addedOn;
        transient String epgToken;
        transient long hitCount;
        transient int ordinal;
    }

    static final class User {
        String userId;
        String name;
        String email;
        String password;
        String country;   // where the account is held (balance currency)
        String movedTo;   // where the user is now, when that differs: a region change is pending
        String facebookId;
        String picture;
        double balance;   // in the country's currency
        List<String> genres = new ArrayList<>();
        List<String> languages = new ArrayList<>();
        List<String> favourites = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        int premiumDays;
        boolean premiumTrial;
        transient Map<String, Long> expirations;
        transient long premiumExpiration;
        transient long lastModified;
    }

    static final class Purchase {
        String channelId;
        int days;
    }

    static final class Session {
        String jwt;
        String appkey;
        String autoLoginToken;
        String userId;
        String device;
        boolean active = true;
    }

    private final String base;
    private final Seed seed;
    private final long catalogModified;
    private final Map<String, Country> countries = new LinkedHashMap<>();
    private final Map<String, Genre> genres = new LinkedHashMap<>();
    private final Map<String, Language> languages = new LinkedHashMap<>();
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Channel> channelsByEpgToken = new HashMap<>();
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, Session> sessionsByJwt = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final byte[] jwtSecret = new byte[32];

    Backend(String base, Seed seed) {
        this.base = base;
        this.seed = seed;
        this.catalogModified = seed.lastModified;
        RANDOM.nextBytes(jwtSecret);
        long now = System.currentTimeMillis();
        for (Country c : seed.countries) countries.put(c.countryCode, c);
        for (Genre g : seed.genres) genres.put(g.id, g);
        for (Language l : seed.languages) languages.put(l.bibliographical, l);
        int ordinal = 0;
        for (Channel c : seed.channels) {
            c.ordinal = ordinal++;
            c.addedOn = now - c.addedDaysAgo * DAY;
            c.epgToken = c.epg ? token(16) : "";
            if (c.epg) channelsByEpgToken.put(c.epgToken, c);
            channels.put(c.id, c);
        }
        for (User u : seed.users) {
            u.expirations = new HashMap<>();
            for (Purchase p : u.purchases) u.expirations.put(p.channelId, now + p.days * DAY);
            u.premiumExpiration = u.premiumDays > 0 ? now + u.premiumDays * DAY : 0;
            u.lastModified = catalogModified;
            if (u.facebookId == null) u.facebookId = "";
            if (u.picture == null) u.picture = base + "img/user-" + u.userId + ".png";
            usersById.put(u.userId, u);
            usersByEmail.put(u.email.toLowerCase(), u);
        }
    }

    // ---------------------------------------------------------------- /api/v1/

    synchronized void api(StubServer.Req req, String rest) {
        String[] s = rest.split("/", -1);
        String m = req.method;
        boolean get = m.equals("GET") || m.equals("HEAD");
        if (get && is(s, "app", "version", null)) appVersion(req, s[2]);
        else if (get && is(s, "users", "signin")) signIn(req);
        else if (m.equals("POST") && is(s, "users", "signup")) signUp(req);
        else if (get && is(s, "app", "tvchannels")) req.json(200, channelList(null));
        else if (get && is(s, "app", "cards")) cards(req);
        else if (get && is(s, "genres")) allGenres(req);
        else if (get && is(s, "languages")) allLanguages(req);
        else if (get && is(s, "countries", null, "agreement")) countryAgreement(req, s[1]);
        else if (get && is(s, "channels", null, "play-link")) playLink(req, s[1]);
        else if (get && is(s, "channels", null, "dvr-link")) dvrLink(req, s[1]);
        else if (get && is(s, "channels", null, "agreement")) channelAgreement(req, s[1]);
        else if (m.equals("POST") && is(s, "users", null, "channels", null, "buy")) buy(req, s[1], s[3]);
        else if (s.length == 3 && s[0].equals("users")) userCall(req, s[1], s[2], get);
        else req.error(404, "Not found");
    }

    private void userCall(StubServer.Req req, String userId, String what, boolean get) {
        String m = req.method;
        switch (what) {
            case "auto-signin":
                if (get) { autoSignIn(req, userId); return; }
                break;
            case "firebase":
                if (m.equals("PUT")) { firebase(req, userId); return; }
                break;
            case "regionchange":
                if (get) { regionChange(req, userId); return; }
                break;
            case "genres":
                if (get) { userGenres(req, userId); return; }
                if (m.equals("PUT")) { saveGenres(req, userId); return; }
                break;
            case "languages":
                if (get) { userLanguages(req, userId); return; }
                if (m.equals("PUT")) { saveLanguages(req, userId); return; }
                break;
            case "tvchannels":
                if (get) { userChannels(req, userId); return; }
                break;
            case "premium-unlock":
                if (get) { premiumCheck(req, userId); return; }
                if (m.equals("POST")) { premiumUnlock(req, userId); return; }
                break;
            case "topup":
                if (m.equals("POST")) { topUp(req, userId); return; }
                break;
            case "devices":
                if (get) { devices(req, userId); return; }
                break;
            case "log-out":
                if (get) { logOut(req, userId); return; }
                break;
            default:
                break;
        }
        req.error(404, "Not found");
    }

    private static boolean is(String[] s, String... parts) {
        if (s.length != parts.length) return false;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null ? s[i].isEmpty() : !parts[i].equals(s[i])) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- sessions

    /** The caller's session, or null after answering 403 (unknown or ended jwt, wrong appkey, someone else's id). */
    private Session authorize(StubServer.Req req, String pathUserId) {
        String jwt = req.header("authorization");
        if (jwt != null && jwt.startsWith("Bearer ")) jwt = jwt.substring(7);
        Session session = jwt == null ? null : sessionsByJwt.get(jwt);
        if (session == null || !session.active) {
            req.error(403, "Your session has expired. Please sign in again.");
            return null;
        }
        if (!session.appkey.equals(req.q("appkey"))) {
            req.error(403, "Invalid app key. Please sign in again.");
            return null;
        }
        if (pathUserId != null && !pathUserId.equals(session.userId)) {
            req.error(403, "This session belongs to another user.");
            return null;
        }
        return session;
    }

    private User user(Session s) {
        return usersById.get(s.userId);
    }

    private String newJwt(String userId) {
        try {
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
            String payload = b64.encodeToString(("{\"sub\":\"" + userId + "\",\"iat\":" + System.currentTimeMillis() / 1000
                    + ",\"jti\":\"" + token(8) + "\"}").getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
            String signature = b64.encodeToString(mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8)));
            return header + "." + payload + "." + signature;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- sign-in

    private void signIn(StubServer.Req req) {
        String email = req.q("email");
        String password = req.q("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            req.error(400, "Email and password are required.");
            return;
        }
        User u = usersByEmail.get(email.trim().toLowerCase());
        if (u == null || !u.password.equals(password)) {
            req.error(401, "Invalid email or password.");
            return;
        }
        Session s = new Session();
        s.userId = u.userId;
        s.jwt = newJwt(u.userId);
        s.appkey = token(16);
        s.autoLoginToken = token(20);
        sessions.add(s);
        sessionsByJwt.put(s.jwt, s);
        req.json(200, loginData(u, s));
    }

    private void autoSignIn(StubServer.Req req, String userId) {
        String token = req.q("token");
        String appkey = req.q("appkey");
        for (Session s : sessions) {
            if (s.active && s.userId.equals(userId) && s.autoLoginToken.equals(token) && s.appkey.equals(appkey)) {
                sessionsByJwt.remove(s.jwt);
                s.jwt = newJwt(userId);
                sessionsByJwt.put(s.jwt, s);
                req.json(200, loginData(usersById.get(userId), s));
                return;
            }
        }
        req.error(403, "Your session has expired. Please sign in again.");
    }

    private JsonObject loginData(User u, Session s) {
        JsonObject o = new JsonObject();
        boolean regionChange = u.movedTo != null;
        o.addProperty("status", "success");
        o.addProperty("message", "Signed in successfully.");
        o.addProperty("jwt", s.jwt);
        o.addProperty("appkey", s.appkey);
        o.addProperty("autoLoginToken", s.autoLoginToken);
        o.addProperty("givenAccess", true);
        o.addProperty("verified", true);
        o.addProperty("firstTime", u.genres.isEmpty() || u.languages.isEmpty());
        o.addProperty("regionChange", regionChange);
        o.addProperty("lastModified", u.lastModified);
        JsonArray links = new JsonArray();
        if (regionChange) {
            links.add(link("agreement-link", base + "api/v1/countries/" + u.movedTo + "/agreement"));
        }
        o.add("links", links);
        o.add("userInfo", userInfo(u));
        o.add("country", country(countries.get(regionChange ? u.movedTo : u.country)));
        return o;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("facebookId", u.facebookId);
        o.addProperty("picture", u.picture);
        o.addProperty("balance", u.balance);
        o.add("currency", currency(countries.get(u.country)));
        return o;
    }

    private static JsonObject currency(Country c) {
        JsonObject o = new JsonObject();
        o.addProperty("currencyCode", c.currencyCode);
        o.addProperty("symbol", c.symbol);
        return o;
    }

    private static JsonObject country(Country c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("countryCode", c.countryCode);
        o.addProperty("countryName", c.countryName);
        return o;
    }

    private static JsonObject link(String rel, String href) {
        JsonObject o = new JsonObject();
        o.addProperty("rel", rel);
        o.addProperty("href", href);
        o.addProperty("method", "GET");
        return o;
    }

    // ---------------------------------------------------------------- sign-up

    private void signUp(StubServer.Req req) {
        String first = req.f("first-name");
        String middle = req.f("middle-name");
        String last = req.f("last-name");
        String email = req.f("email");
        String password = req.f("password");
        String from = req.f("subscribed-from");
        String facebookId = req.f("facebook-id");
        String picture = req.f("picture");
        String missing = first == null || first.trim().isEmpty() ? "first-name"
                : email == null || email.trim().isEmpty() ? "email"
                : password == null || password.isEmpty() ? "password"
                : from == null || from.isEmpty() ? "subscribed-from"
                : req.f("platform") == null || req.f("platform").isEmpty() ? "platform"
                : req.f("app-name") == null || req.f("app-name").isEmpty() ? "app-name" : null;
        if (missing != null) {
            req.error(400, "The field " + missing + " is required.");
            return;
        }
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            req.error(400, "Invalid email address.");
            return;
        }
        if (usersByEmail.containsKey(email.trim().toLowerCase())) {
            req.error(409, "An account with this email already exists.");
            return;
        }
        User u = new User();
        u.userId = "usr" + token(10);
        StringBuilder name = new StringBuilder(first.trim());
        if (middle != null && !middle.trim().isEmpty()) name.append(' ').append(middle.trim());
        if (last != null && !last.trim().isEmpty()) name.append(' ').append(last.trim());
        u.name = name.toString();
        u.email = email.trim();
        u.password = password;
        u.country = seed.defaultCountry;
        u.facebookId = facebookId == null ? "" : facebookId;
        u.picture = picture == null || picture.isEmpty() ? base + "img/user-" + u.userId + ".png" : picture;
        u.expirations = new HashMap<>();
        u.lastModified = catalogModified;
        usersById.put(u.userId, u);
        usersByEmail.put(u.email.toLowerCase(), u);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Your account has been created. Please sign in.");
        o.addProperty("givenAccess", true);
        o.addProperty("status", "success");
        o.addProperty("verified", true);
        req.json(201, o);
    }

    // ---------------------------------------------------------------- devices, log-out

    private void firebase(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        String token = req.q("token");
        String device = req.q("device-info");
        JsonObject o = new JsonObject();
        if (token == null || token.isEmpty() || device == null || device.isEmpty()) {
            o.addProperty("valid", false);
            o.addProperty("reason", "token and device-info are required");
        } else {
            s.device = device;
            o.addProperty("valid", true);
            o.addProperty("reason", "");
        }
        req.json(200, o);
    }

    private void devices(StubServer.Req req, String userId) {
        if (authorize(req, userId) == null) return;
        Set<String> names = new LinkedHashSet<>();
        for (Session s : sessions) {
            if (s.active && s.userId.equals(userId) && s.device != null) names.add(s.device);
        }
        JsonArray list = new JsonArray();
        for (String n : names) {
            JsonObject d = new JsonObject();
            d.addProperty("name", n);
            list.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", names.size() + " active device(s)");
        o.add("activeDevices", list);
        req.json(200, o);
    }

    private void logOut(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        s.active = false;
        sessionsByJwt.remove(s.jwt);
        req.json(200, message("You have been logged out."));
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ---------------------------------------------------------------- region change

    private void countryAgreement(StubServer.Req req, String code) {
        if (authorize(req, null) == null) return;
        Country c = countries.get(code);
        if (c == null) {
            req.error(404, "Unknown country.");
            return;
        }
        req.json(200, thirdPartyLink(c.id, c.agreement, catalogModified, catalogModified));
    }

    private void regionChange(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        User u = user(s);
        if (u.movedTo == null) {
            req.error(409, "No region change is pending.");
            return;
        }
        Country from = countries.get(u.country);
        Country to = countries.get(u.movedTo);
        u.balance = round2(u.balance / from.rate * to.rate);
        u.country = to.countryCode;
        u.movedTo = null;
        touch(u);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", "Your region has been changed to " + to.countryName + ".");
        o.addProperty("lastModified", u.lastModified);
        o.add("userInfo", userInfo(u));
        req.json(200, o);
    }

    private static JsonObject thirdPartyLink(long id, String html, long addedOn, long lastModified) {
        JsonObject o = new JsonObject();
        o.addProperty("text", html);
        o.addProperty("id", id);
        o.addProperty("addedOn", addedOn);
        o.addProperty("lastModified", lastModified);
        return o;
    }

    private static void touch(User u) {
        u.lastModified = Math.max(System.currentTimeMillis(), u.lastModified + 1);
    }

    // ---------------------------------------------------------------- app version

    private void appVersion(StubServer.Req req, String code) {
        int version;
        try {
            version = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            req.error(400, "Invalid version code.");
            return;
        }
        User u = req.q("user-id") == null ? null : usersById.get(req.q("user-id"));
        JsonObject o = new JsonObject();
        o.addProperty("lastModified", u == null ? catalogModified : u.lastModified);
        o.addProperty("picture", base + "img/splash.png");
        o.addProperty("offerImageUrl", base + "img/offer.png");
        o.addProperty("updatable", version < seed.app.latestVersionCode);
        o.addProperty("force", version < seed.app.minVersionCode);
        o.addProperty("notificationCount", seed.app.notificationCount);
        Country c = countries.get(u == null ? seed.defaultCountry : u.movedTo != null ? u.movedTo : u.country);
        o.add("country", country(c));
        JsonArray backgrounds = new JsonArray();
        for (Background b : seed.app.backgrounds) {
            JsonObject bo = new JsonObject();
            bo.addProperty("priority", b.priority);
            bo.addProperty("picture", base + "img/" + b.picture + ".png");
            bo.addProperty("title", b.title);
            bo.addProperty("description", b.description);
            backgrounds.add(bo);
        }
        o.add("backgrounds", backgrounds);
        req.json(200, o);
    }

    // ---------------------------------------------------------------- genres and languages

    private void allGenres(StubServer.Req req) {
        if (authorize(req, null) == null) return;
        JsonArray a = new JsonArray();
        for (Genre g : genres.values()) a.add(genre(g));
        req.json(200, a);
    }

    private JsonObject genre(Genre g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("genreName", g.genreName);
        o.addProperty("picture", base + "img/genre-" + g.id + ".png");
        return o;
    }

    private void allLanguages(StubServer.Req req) {
        if (authorize(req, null) == null) return;
        JsonArray a = new JsonArray();
        for (Language l : languages.values()) a.add(language(l));
        req.json(200, a);
    }

    private JsonObject language(Language l) {
        JsonObject o = new JsonObject();
        o.addProperty("name", l.name);
        o.addProperty("picture", base + "img/lang-" + l.bibliographical + ".png");
        o.addProperty("bibliographical", l.bibliographical);
        return o;
    }

    private void userGenres(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        JsonArray a = new JsonArray();
        for (String id : user(s).genres) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            a.add(o);
        }
        req.json(200, a);
    }

    private void userLanguages(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        JsonArray a = new JsonArray();
        for (String code : user(s).languages) a.add(language(languages.get(code)));
        req.json(200, a);
    }

    private void saveGenres(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        List<String> ids = ids(req, genres.keySet(), "genre");
        if (ids == null) return;
        User u = user(s);
        u.genres = ids;
        touch(u);
        req.json(200, message("Your genres have been saved."));
    }

    private void saveLanguages(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        List<String> ids = ids(req, languages.keySet(), "language");
        if (ids == null) return;
        User u = user(s);
        u.languages = ids;
        touch(u);
        req.json(200, message("Your languages have been saved."));
    }

    /** The csv "ids" query as a list of known ids, or null after answering 400. */
    private static List<String> ids(StubServer.Req req, Set<String> known, String what) {
        String csv = req.q("ids");
        List<String> ids = new ArrayList<>();
        if (csv != null) {
            for (String id : csv.split(",")) {
                id = id.trim();
                if (id.isEmpty() || ids.contains(id)) continue;
                if (!known.contains(id)) {
                    req.error(400, "Unknown " + what + ": " + id);
                    return null;
                }
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            req.error(400, "Please choose at least one " + what + ".");
            return null;
        }
        return ids;
    }

    // ---------------------------------------------------------------- channels

    private void userChannels(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        req.json(200, channelList(user(s)));
    }

    /** Genre rows; for a user only the genres and languages chosen (all while none are chosen). */
    private JsonArray channelList(User u) {
        boolean allGenres = u == null || u.genres.isEmpty();
        boolean allLanguages = u == null || u.languages.isEmpty();
        JsonArray rows = new JsonArray();
        for (Genre g : genres.values()) {
            if (!allGenres && !u.genres.contains(g.id)) continue;
            JsonArray list = new JsonArray();
            for (Channel c : channels.values()) {
                if (c.genreId.equals(g.id) && (allLanguages || u.languages.contains(c.language))) list.add(channel(c, u));
            }
            if (list.size() == 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", g.id);
            row.addProperty("genreName", g.genreName);
            row.add("channelList", list);
            rows.add(row);
        }
        return rows;
    }

    private Country currencyCountry(User u) {
        return countries.get(u == null ? seed.defaultCountry : u.country);
    }

    private JsonObject channel(Channel c, User u) {
        long now = System.currentTimeMillis();
        Country cur = currencyCountry(u);
        double price = c.premium ? round2(c.price * cur.rate) : 0;
        double marked = c.premium ? round2(c.markedPrice * cur.rate) : 0;
        long expiration = u == null ? 0 : u.expirations.getOrDefault(c.id, 0L);
        boolean purchased = expiration > now;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("channelName", c.channelName);
        o.addProperty("description", c.description);
        o.addProperty("logo", base + "img/logo-" + c.id + ".png");
        o.addProperty("logoMonochrome", base + "img/logo-mono-" + c.id + ".png");
        o.addProperty("hitCount", c.hitCount);
        o.addProperty("price", price);
        o.addProperty("markedPrice", marked);
        o.addProperty("isPremium", c.premium);
        o.addProperty("isFeatured", c.featured);
        o.addProperty("isGold", c.gold);
        o.addProperty("isThirdParty", c.thirdParty);
        o.addProperty("isRecent", c.addedOn > now - 30 * DAY);
        o.addProperty("status", true);
        o.addProperty("activationStatus", true);
        o.addProperty("isFavourite", u != null && u.favourites.contains(c.id));
        JsonArray links = new JsonArray();
        links.add(link("play-link", base + "api/v1/channels/" + c.id + "/play-link"));
        if (c.dvr) links.add(link("dvr-link", base + "api/v1/channels/" + c.id + "/dvr-link"));
        o.add("linksHATEOAS", links);
        o.addProperty("publisher", c.publisher);
        JsonObject pi = new JsonObject();
        pi.addProperty("purchased", purchased);
        pi.addProperty("trial", false);
        pi.addProperty("expiration", purchased ? expiration : 0);
        pi.addProperty("itemPrice", price);
        pi.addProperty("itemMarkedPrice", marked);
        pi.add("currency", currency(cur));
        o.add("purchaseInfo", pi);
        o.addProperty("dvrAvailable", c.dvr);
        o.addProperty("epgUrl", c.epg ? base + "epg/programmes" : "");
        o.addProperty("epgToken", c.epgToken);
        Language l = languages.get(c.language);
        JsonObject lang = new JsonObject();
        lang.addProperty("name", l.name);
        o.add("language", lang);
        o.add("country", country(countries.get(c.country)));
        o.addProperty("terms", c.thirdParty ? c.terms : "");
        o.addProperty("addedOn", c.addedOn);
        o.addProperty("genreId", c.genreId);
        JsonArray banners = new JsonArray();
        banners.add(base + "img/banner-" + c.id + ".png");
        o.add("bannerImageList", banners);
        return o;
    }

    private void channelAgreement(StubServer.Req req, String channelId) {
        if (authorize(req, null) == null) return;
        Channel c = channels.get(channelId);
        if (c == null || !c.thirdParty) {
            req.error(404, "This channel has no agreement.");
            return;
        }
        req.json(200, thirdPartyLink(1000 + c.ordinal, c.terms, c.addedOn, catalogModified));
    }

    /** Why the user may not watch the channel now, or null when they may. */
    private static String refusal(User u, Channel c) {
        long now = System.currentTimeMillis();
        if (c.premium && u.expirations.getOrDefault(c.id, 0L) <= now) return "Buy this channel to watch it.";
        if (c.gold && u.premiumExpiration <= now) return "Unlock premium to watch this channel.";
        return null;
    }

    private void playLink(StubServer.Req req, String channelId) {
        Session s = authorize(req, null);
        if (s == null) return;
        Channel c = channels.get(channelId);
        if (c == null) {
            req.error(404, "Unknown channel.");
            return;
        }
        String type = req.q("type") == null ? "sd" : req.q("type");
        if (!type.equals("sd") && !type.equals("hq")) {
            req.error(400, "Unknown stream type: " + type);
            return;
        }
        String refusal = refusal(user(s), c);
        if (refusal != null) {
            req.error(402, refusal);
            return;
        }
        c.hitCount++;
        JsonObject o = link("stream", base + "media/live/" + c.id + "/" + type + (c.progressive ? ".ts" : ".m3u8"));
        req.json(200, o);
    }

    private void dvrLink(StubServer.Req req, String channelId) {
        Session s = authorize(req, null);
        if (s == null) return;
        Channel c = channels.get(channelId);
        if (c == null || !c.dvr) {
            req.error(404, "DVR is not available for this channel.");
            return;
        }
        String refusal = refusal(user(s), c);
        if (refusal != null) {
            req.error(402, refusal);
            return;
        }
        req.json(200, link("dvr", base + "media/dvr/" + c.id + "/index.m3u8"));
    }

    // ---------------------------------------------------------------- purchases

    private void buy(StubServer.Req req, String userId, String channelId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        User u = user(s);
        Channel c = channels.get(channelId);
        if (c == null) {
            req.error(404, "Unknown channel.");
            return;
        }
        if (!c.premium) {
            req.error(400, "This channel is not for sale.");
            return;
        }
        int months;
        try {
            months = Integer.parseInt(String.valueOf(req.q("duration")).trim());
        } catch (NumberFormatException e) {
            months = 0;
        }
        if (months < 1 || months > 12) {
            req.error(400, "Choose a duration of 1 to 12 months.");
            return;
        }
        Country cur = currencyCountry(u);
        if (!cur.currencyCode.equals(req.q("currency"))) {
            req.error(400, "Prices are in " + cur.currencyCode + ".");
            return;
        }
        double total = round2(round2(c.price * cur.rate) * months);
        if (u.balance + 1e-9 < total) {
            req.error(402, "Insufficient balance.");
            return;
        }
        long now = System.currentTimeMillis();
        long expiration = Math.max(now, u.expirations.getOrDefault(c.id, 0L)) + months * 30 * DAY;
        u.balance = round2(u.balance - total);
        u.expirations.put(c.id, expiration);
        touch(u);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", c.channelName + " purchased for " + months + " month(s).");
        o.addProperty("balance", u.balance);
        o.addProperty("expiration", expiration);
        o.addProperty("lastModified", u.lastModified);
        req.json(200, o);
    }

    private void premiumCheck(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        User u = user(s);
        Country cur = currencyCountry(u);
        boolean active = u.premiumExpiration > System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("purchased", active && !u.premiumTrial);
        o.addProperty("trial", active && u.premiumTrial);
        o.addProperty("expiration", active ? u.premiumExpiration : 0);
        o.addProperty("itemPrice", round2(seed.premium.price * cur.rate));
        o.addProperty("itemMarkedPrice", round2(seed.premium.markedPrice * cur.rate));
        o.add("currency", currency(cur));
        req.json(200, o);
    }

    private void premiumUnlock(StubServer.Req req, String userId) {
        Session s = authorize(req, userId);
        if (s == null) return;
        User u = user(s);
        Country cur = currencyCountry(u);
        if (!cur.currencyCode.equals(req.q("currency"))) {
            req.error(400, "Prices are in " + cur.currencyCode + ".");
            return;
        }
        double price = round2(seed.premium.price * cur.rate);
        if (u.balance + 1e-9 < price) {
            req.error(402, "Insufficient balance.");
            return;
        }
        long now = System.currentTimeMillis();
        long from = u.premiumTrial ? now : Math.max(now, u.premiumExpiration);
        u.premiumExpiration = from + seed.premium.days * DAY;
        u.premiumTrial = false;
        u.balance = round2(u.balance - price);
        touch(u);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", "Premium unlocked.");
        o.addProperty("balance", u.balance);
        o.addProperty("lastModified", u.lastModified);
        o.addProperty("expiration", u.premiumExpiration);
        o.addProperty("itemPrice", String.valueOf(price));
        o.add("currency", currency(cur));
        req.json(200, o);
    }

    private void cards(StubServer.Req req) {
        if (authorize(req, null) == null) return;
        JsonArray a = new JsonArray();
        for (String sku : seed.cards) {
            JsonObject o = new JsonObject();
            o.addProperty("sku", sku);
            o.addProperty("packageName", "com.ixdaza.global");
            o.addProperty("purchaseType", "managedUser");
            o.addProperty("status", "active");
            o.addProperty("defaultLanguage", "en-US");
            a.add(o);
        }
        req.json(200, a);
    }

    private void topUp(StubServer.Req req, String userId) {
        if (authorize(req, userId) == null) return;
        // Play purchases can't be verified here (no Play back end), so no credit is ever added.
        req.error(400, "This purchase could not be verified.");
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---------------------------------------------------------------- EPG (epgUrl)

    private static final DateTimeFormatter ASKED = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HH:mm");
    /** Programme cycles run from this instant, so a programme is at the same moment whatever the zone asked. */
    private static final long ANCHOR = Instant.parse("2020-01-06T00:00:00Z").toEpochMilli();

    synchronized void epg(StubServer.Req req) {
        if (!req.path.equals("/epg/programmes")) {
            req.error(404, "Not found");
            return;
        }
        Channel c = req.q("token") == null ? null : channelsByEpgToken.get(req.q("token"));
        if (c == null) {
            req.error(404, "Unknown EPG token.");
            return;
        }
        LocalDate day;
        ZoneId zone;
        int before = 0;
        try {
            day = LocalDate.parse(String.valueOf(req.q("date")), ASKED);
            zone = ZoneId.of(String.valueOf(req.q("location")));
            if (req.q("dvr") != null) before = Integer.parseInt(req.q("dvr"));
        } catch (DateTimeException | NumberFormatException e) {
            req.error(400, "Invalid date, location or dvr: " + e.getMessage());
            return;
        }
        if (before < 0 || before > 30) {
            req.error(400, "dvr must be 0 to 30 days.");
            return;
        }
        boolean dvr = req.q("dvr") != null;
        LocalDate first = dvr ? day.minusDays(before) : day;
        LocalDate last = dvr ? day : day.plusDays(6);
        JsonArray days = new JsonArray();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.add("epgTokenList", programmes(c, d, zone));
            days.add(o);
        }
        req.json(200, days);
    }

    /** The programmes of one local day, cut at its midnights so that together they cover the whole day. */
    private JsonArray programmes(Channel c, LocalDate day, ZoneId zone) {
        List<Programme> cycle = genres.get(c.genreId).programmes;
        long cycleMs = 0;
        for (Programme p : cycle) cycleMs += p.minutes * 60_000L;
        ZonedDateTime startOfDay = day.atStartOfDay(zone);
        long dayStart = startOfDay.toInstant().toEpochMilli();
        long dayEnd = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        // each channel runs its genre's cycle shifted by its own offset
        long shift = c.ordinal * 37 * 60_000L;
        long pos = Math.floorMod(dayStart - ANCHOR - shift, cycleMs);
        long t = dayStart - pos;
        int i = 0;
        JsonArray list = new JsonArray();
        while (t < dayEnd) {
            Programme p = cycle.get(i % cycle.size());
            long end = t + p.minutes * 60_000L;
            if (end > dayStart) {
                long from = Math.max(t, dayStart);
                long to = Math.min(end, dayEnd);
                JsonObject o = new JsonObject();
                o.addProperty("programName", p.name);
                o.addProperty("startDate", day.toString());
                o.addProperty("startTime", HHMM.format(Instant.ofEpochMilli(from).atZone(zone)));
                o.addProperty("endTime", to == dayEnd ? "24:00" : HHMM.format(Instant.ofEpochMilli(to).atZone(zone)));
                o.addProperty("channelId", c.id);
                list.add(o);
            }
            t = end;
            i++;
        }
        return list;
    }

    // ---------------------------------------------------------------- streams (play-link and dvr-link hrefs)

    void media(StubServer.Req req, String rest) {
        String[] s = rest.split("/", -1);
        long nowSec = System.currentTimeMillis() / 1000;
        if (s.length == 3 && s[0].equals("live") && channels.containsKey(s[1])
                && (s[2].equals("sd.m3u8") || s[2].equals("hq.m3u8"))) {
            req.send(200, "application/vnd.apple.mpegurl", Media.livePlaylist(nowSec).getBytes(StandardCharsets.UTF_8));
        } else if (s.length == 3 && s[0].equals("live") && channels.containsKey(s[1]) && channels.get(s[1]).progressive
                && (s[2].equals("sd.ts") || s[2].equals("hq.ts"))) {
            req.send(200, "video/mp2t", Media.segment(nowSec / Media.SEGMENT_SECONDS - 1));
        } else if (s.length == 2 && s[0].equals("seg") && s[1].matches("\\d{1,12}\\.ts")) {
            long k = Long.parseLong(s[1].substring(0, s[1].length() - 3));
            if (k * Media.SEGMENT_SECONDS > nowSec) {
                req.error(404, "This segment has not been recorded yet.");
            } else {
                req.send(200, "video/mp2t", Media.segment(k));
            }
        } else if (s.length == 3 && s[0].equals("dvr") && channels.containsKey(s[1]) && channels.get(s[1]).dvr) {
            dvrPlaylist(req, s[2], nowSec);
        } else {
            req.error(404, "Not found");
        }
    }

    private static void dvrPlaylist(StubServer.Req req, String name, long nowSec) {
        if (name.equals("index.m3u8")) {
            req.send(200, "application/vnd.apple.mpegurl", Media.livePlaylist(nowSec).getBytes(StandardCharsets.UTF_8));
            return;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("index_range-(\\d+)-(\\d+)\\.m3u8").matcher(name);
        if (!m.matches()) {
            req.error(404, "Not found");
            return;
        }
        long start = Long.parseLong(m.group(1));
        long end = Math.min(start + Long.parseLong(m.group(2)), nowSec);
        if (start < nowSec - 8 * 86400L) {
            req.error(404, "This programme is no longer recorded.");
        } else if (end <= start) {
            req.error(404, "This programme has not been recorded yet.");
        } else {
            req.send(200, "application/vnd.apple.mpegurl", Media.rangePlaylist(start, end).getBytes(StandardCharsets.UTF_8));
        }
    }
}
