// Stand-in for Facebook's device login (Graph API v2.6/device/login, v2.6/device/login_status, v2.3/me)
// and Google's device login (/device/code, token, tokeninfo), plus the page a person would use on another
// device to enter the user code and say who signs in (/device; StubServer.confirmDeviceCode does the same).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Issues a device code and user code, lets the /device form tie a name and email to that user
 * code, and on the next poll swaps the device code for a token that /me or tokeninfo resolves to
 * that profile. All of this lives in in-memory maps. Unlike the real services, the stub enforces
 * no expiry on issued tokens, even though it reports expires_in.
 */
final class DeviceLogin {

    private static final String CODE_CHARS = "BCDFGHJKLMNPQRSTVWXZ23456789";

    private static final class Grant {
        String provider; // "facebook" or "google"
        String deviceCode;
        String userCode;
        long expiresAt;
        Profile profile; // set once confirmed
    }

    private static final class Profile {
        String id;
        String name;
        String email;
        String picture;
    }

    private final String base;
    private final Map<String, Grant> byDeviceCode = new HashMap<>();
    private final Map<String, Grant> byUserCode = new HashMap<>();
    private final Map<String, Profile> facebookTokens = new HashMap<>();
    private final Map<String, Profile> googleIdTokens = new HashMap<>();
    private final Map<String, String> accountIds = new HashMap<>(); // provider + email -> stable id
    private int nextId = 1;

    DeviceLogin(String base) {
        this.base = base;
    }

    private Grant newGrant(String provider, int seconds) {
        Grant g = new Grant();
        g.provider = provider;
        g.deviceCode = Backend.token(20);
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                if (provider.equals("google") && i == 4) sb.append('-');
                sb.append(CODE_CHARS.charAt((int) (Math.random() * CODE_CHARS.length())));
            }
            g.userCode = sb.toString();
        } while (byUserCode.containsKey(normal(g.userCode)));
        g.expiresAt = System.currentTimeMillis() + seconds * 1000L;
        byDeviceCode.put(g.deviceCode, g);
        byUserCode.put(normal(g.userCode), g);
        return g;
    }

    private static String normal(String userCode) {
        return userCode.replaceAll("[\\s-]", "").toUpperCase();
    }

    /** Null when confirmed, else why not. */
    synchronized String confirm(String userCode, String name, String email) {
        if (userCode == null || name == null || name.trim().isEmpty() || email == null || !email.contains("@")) {
            return "A user code, a name and an email are required.";
        }
        Grant g = byUserCode.get(normal(userCode));
        if (g == null || g.expiresAt < System.currentTimeMillis()) return "Unknown or expired code: " + userCode;
        String key = g.provider + ":" + email.trim().toLowerCase();
        String id = accountIds.get(key);
        if (id == null) {
            id = (g.provider.equals("facebook") ? "1000" : "10400") + String.format("%012d", nextId++);
            accountIds.put(key, id);
        }
        Profile p = new Profile();
        p.id = id;
        p.name = name.trim();
        p.email = email.trim();
        p.picture = base + "img/" + g.provider + "-" + id + ".png";
        g.profile = p;
        return null;
    }

    /** The code if it is still waiting or confirmed, else null after answering. */
    private Grant pending(StubServer.Req req, String deviceCode, boolean facebook) {
        Grant g = deviceCode == null ? null : byDeviceCode.get(deviceCode);
        boolean expired = g != null && g.expiresAt < System.currentTimeMillis();
        if (g == null || expired || !g.provider.equals(facebook ? "facebook" : "google")) {
            if (facebook) req.json(400, fbError(expired ? "This code has expired." : "Invalid code.", 1349152));
            else req.json(400, googleError(expired ? "expired_token" : "invalid_grant"));
            return null;
        }
        if (g.profile == null) {
            if (facebook) req.json(400, fbError("authorization_pending", 1349174));
            else req.json(428, googleError("authorization_pending"));
            return null;
        }
        byDeviceCode.remove(g.deviceCode);
        byUserCode.remove(normal(g.userCode));
        return g;
    }

    private static JsonObject fbError(String message, int subcode) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("type", "OAuthException");
        e.addProperty("code", 31);
        e.addProperty("error_subcode", subcode);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    private static JsonObject googleError(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return o;
    }

    // ---------------------------------------------------------------- Facebook (under /facebook/)

    synchronized void facebook(StubServer.Req req, String path) {
        // Facebook requires an app access token and scope on this call, but the stub reads
        // neither.
        if (req.method.equals("POST") && path.equals("v2.6/device/login")) {
            Grant g = newGrant("facebook", 420);
            JsonObject o = new JsonObject();
            o.addProperty("code", g.deviceCode);
            o.addProperty("user_code", g.userCode);
            o.addProperty("verification_uri", base + "device");
            o.addProperty("expires_in", 420);
            o.addProperty("interval", 5);
            req.json(200, o);
        } else if (req.method.equals("POST") && path.equals("v2.6/device/login_status")) {
            Grant g = pending(req, req.q("code"), true);
            if (g == null) return;
            String token = "EAA" + Backend.token(24);
            facebookTokens.put(token, g.profile);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 5_183_944);
            req.json(200, o);
        } else if (req.method.equals("GET") && path.equals("v2.3/me")) {
            // The stub ignores the fields parameter and always returns id, name, email and
            // picture, whereas the Graph API honours fields.
            Profile p = req.q("access_token") == null ? null : facebookTokens.get(req.q("access_token"));
            if (p == null) {
                req.json(400, fbError("Invalid OAuth access token.", 0));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_silhouette", false);
            data.addProperty("url", p.picture);
            JsonObject picture = new JsonObject();
            picture.add("data", data);
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("name", p.name);
            o.addProperty("email", p.email);
            o.add("picture", picture);
            req.json(200, o);
        } else {
            req.error(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- Google (/device/code, /google/)

    synchronized void googleCode(StubServer.Req req) {
        if (!req.method.equals("POST")) {
            req.error(405, "Use POST");
            return;
        }
        Grant g = newGrant("google", 1800);
        JsonObject o = new JsonObject();
        o.addProperty("device_code", g.deviceCode);
        o.addProperty("user_code", g.userCode);
        o.addProperty("verification_url", base + "device");
        o.addProperty("expires_in", 1800);
        o.addProperty("interval", 5);
        req.json(200, o);
    }

    synchronized void google(StubServer.Req req, String path) {
        if (req.method.equals("POST") && path.equals("token")) {
            Grant g = pending(req, req.q("code"), false);
            if (g == null) return;
            String access = "ya29." + Backend.token(24);
            // Google issues the id_token as a signed JWT, but here it is a random string that only
            // this tokeninfo can resolve. The tokeninfo answer also lacks the aud, iss and exp
            // claims that Google returns.
            String idToken = "eyJ" + Backend.token(32);
            googleIdTokens.put(idToken, g.profile);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", access);
            o.addProperty("id_token", idToken);
            o.addProperty("expires_in", 3599);
            o.addProperty("token_type", "Bearer");
            req.json(200, o);
        } else if (req.method.equals("GET") && path.equals("tokeninfo")) {
            String idToken = req.q("id_token");
            Profile p = idToken == null ? null : googleIdTokens.get(idToken);
            if (p == null) {
                req.json(400, googleError("invalid_token"));
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sub", p.id);
            o.addProperty("name", p.name);
            o.addProperty("email", p.email);
            o.addProperty("email_verified", "true");
            o.addProperty("picture", p.picture);
            req.json(200, o);
        } else {
            req.error(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- the confirm page (/device)

    void page(StubServer.Req req) {
        String note = "";
        if (req.method.equals("POST")) {
            String error = confirm(req.f("user_code"), req.f("name"), req.f("email"));
            note = error == null ? "<p>Done: you can go back to your TV.</p>" : "<p>" + escape(error) + "</p>";
        }
        String html = "<!DOCTYPE html><html><head><title>Connect a device</title></head><body>"
                + "<h1>Connect a device</h1>" + note
                + "<form method=\"post\" action=\"/device\">"
                + "<p><label>Code shown on the TV <input name=\"user_code\"></label></p>"
                + "<p><label>Name <input name=\"name\"></label></p>"
                + "<p><label>Email <input name=\"email\" type=\"email\"></label></p>"
                + "<p><button type=\"submit\">Continue</button></p></form></body></html>";
        req.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
