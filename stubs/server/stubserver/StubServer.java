// Stand-in for the services the app talks to over HTTP, which can't be had here: its own back end
// (LinkConfig.BASE_URL, served under /api/v1/), Facebook's device login (/facebook/), Google's device
// login (/google/ and /device/code at the root), and the stream, DVR, EPG and picture hosts those hand
// out. One port on 127.0.0.1; state in memory, seeded from seed.json next to this file.
//
// Seeded users (seed.json; all in country US, currency USD, unless said):
//   ruth@example.com / returning1  returning user: genres and languages saved, balance 100.00, channel 105
//                                  bought (20 days left), favourites 101 and 107
//   finn@example.com / firsttime1  first-time user: no genres or languages yet (firstTime true), balance 20.00
//   rita@example.com / regional1   region change pending: seeded in US, now in GB (regionChange true until
//                                  users/{id}/regionchange switches her 50.00 USD to GBP)
//   lou@example.com  / lowbalance1 low balance: 0.50, genres and languages saved
//   tess@example.com / premtrial1  premium trial running (7 days), balance 10.00
// Channels: 101 free (EPG, DVR, featured), 102 premium 2.99 (EPG, DVR, featured), 103 gold (EPG),
// 104 third-party free, 105 premium 1.49 (EPG; progressive: its stream is one MPEG-TS file, not HLS),
// 106 free (no EPG), 107 free (EPG, DVR), 108 third-party premium 3.49 (EPG). Premium unlock: 4.99 for
// 30 days. Prices are in USD and converted at the country's rate.
//
// Conventions: errors carry their text in a "message" header (and a {"message"} body); 403 means the
// session ended (unknown or logged-out jwt, wrong appkey, or another user's id in the path). Log-out
// ends the jwt and the autoLoginToken; users/{id}/auto-signin keeps the session but replaces its jwt, so
// calling it from outside leaves the app holding an ended jwt that its Re-Login can renew.
//
// HTTP/1.1 is spoken by the small loop below rather than com.sun.net.httpserver: the JDK server turns
// away (400, URISyntaxException) the app's Facebook calls, whose query holds a literal '|' that OkHttp
// sends unencoded and the real service accepts.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private final String baseUrl;
    private final Backend backend;
    private final DeviceLogin deviceLogin;
    private volatile boolean running = true;

    private StubServer(ServerSocket socket, Reader seed) {
        this.socket = socket;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        this.baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        this.backend = new Backend(baseUrl, GSON.fromJson(seed, Backend.Seed.class));
        this.deviceLogin = new DeviceLogin(baseUrl);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed from -Dstubserver.seed, else the bundled seed.json. */
    public static StubServer start(int port) {
        String file = System.getProperty("stubserver.seed");
        return start(port, file == null ? null : Paths.get(file));
    }

    /** Starts on 127.0.0.1:port with the seed read from seedFile (null: the bundled seed.json). */
    public static StubServer start(int port, Path seedFile) {
        ServerSocket socket = null;
        try (Reader seed = openSeed(seedFile)) {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            StubServer server = new StubServer(socket, seed);
            server.pool.execute(server::acceptLoop);
            return server;
        } catch (IOException | RuntimeException e) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already failing
                }
            }
            throw new IllegalStateException("StubServer could not start: " + e, e);
        }
    }

    private static Reader openSeed(Path seedFile) throws IOException {
        InputStream in;
        if (seedFile != null) {
            in = Files.newInputStream(seedFile);
        } else {
            in = StubServer.class.getResourceAsStream("seed.json");
            if (in == null) {
                Path local = Paths.get("stubs/server/stubserver/seed.json");
                if (!Files.exists(local)) throw new IOException("seed.json not found on the class path or at " + local);
                in = Files.newInputStream(local);
            }
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        pool.shutdownNow();
        try {
            // a socket closed while accept() blocks on it is released when accept() returns: wait for
            // that, so that a restart on the same port can bind it
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every request received so far, in order, each as "METHOD path?query" as sent (not decoded). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests that carried a body, in order, each as "METHOD path?query body" as sent. */
    public List<String> requestBodies() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    /** Confirms a Facebook or Google device user code as the person with this name and email (what the /device page does). */
    public void confirmDeviceCode(String userCode, String name, String email) {
        String error = deviceLogin.confirm(userCode, name, email);
        if (error != null) throw new IllegalArgumentException(error);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("StubServer listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP/1.1

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                connections.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    /** Answers the requests of one connection in turn until either side closes it. */
    private void serve(Socket s) {
        try {
            s.setSoTimeout(60_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (running) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                String[] start = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                if (start.length != 3 || !start[2].startsWith("HTTP/")) {
                    Req bad = new Req("GET", "/", headers, new byte[0], out, false);
                    bad.error(400, "Bad request line");
                    return;
                }
                boolean keepAlive = start[2].equals("HTTP/1.1") && !"close".equalsIgnoreCase(headers.get("connection"));
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = headers.containsKey("transfer-encoding") ? readChunked(in)
                        : readFully(in, Integer.parseInt(headers.getOrDefault("content-length", "0")));
                requests.add(start[0] + " " + start[1]);
                if (body.length > 0) bodies.add(start[0] + " " + start[1] + " " + new String(body, StandardCharsets.UTF_8));
                Req req = new Req(start[0], start[1], headers, body, out, keepAlive);
                handle(req);
                if (!req.sent) req.error(500, "No answer");
                if (!keepAlive) return;
            }
        } catch (IOException | RuntimeException e) {
            // the connection ended or timed out
        } finally {
            connections.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1.name());
            if (line.size() > 65_536) throw new IOException("line too long");
            line.write(b);
        }
        String text = line.toString(StandardCharsets.ISO_8859_1.name());
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) throw new IOException("body cut short");
            read += n;
        }
        return body;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            if (size == null) throw new IOException("body cut short");
            int n = Integer.parseInt(size.split(";")[0].trim(), 16);
            if (n == 0) break;
            body.write(readFully(in, n));
            readLine(in);
        }
        for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
            // trailers are not used
        }
        return body.toByteArray();
    }

    private void handle(Req req) {
        try {
            String path = req.path;
            if (path.startsWith("/api/v1/")) {
                backend.api(req, path.substring("/api/v1/".length()));
            } else if (path.startsWith("/epg/")) {
                backend.epg(req);
            } else if (path.startsWith("/media/")) {
                backend.media(req, path.substring("/media/".length()));
            } else if (path.startsWith("/img/")) {
                req.send(200, "image/png", Media.png(path.substring("/img/".length())));
            } else if (path.startsWith("/facebook/")) {
                deviceLogin.facebook(req, path.substring("/facebook/".length()));
            } else if (path.startsWith("/google/")) {
                deviceLogin.google(req, path.substring("/google/".length()));
            } else if (path.equals("/device/code")) {
                deviceLogin.googleCode(req);
            } else if (path.equals("/device")) {
                deviceLogin.page(req);
            } else {
                req.error(404, "Not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (!req.sent) req.error(500, "Server error: " + e);
        }
    }

    /** One request: decoded path, query and form parameters, and the ways to answer it. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        private final Map<String, String> headers;
        private final byte[] body;
        private final OutputStream out;
        private final boolean keepAlive;
        private final Map<String, String> responseHeaders = new LinkedHashMap<>();
        private Map<String, String> form;
        boolean sent;

        Req(String method, String target, Map<String, String> headers, byte[] body, OutputStream out, boolean keepAlive) {
            this.method = method;
            int q = target.indexOf('?');
            String rawPath = q < 0 ? target : target.substring(0, q);
            this.path = decode(rawPath, false);
            // A '+' in a query is kept as '+' (OkHttp sends a space as %20), so time zones like GMT+05:30 survive.
            this.query = parse(q < 0 ? null : target.substring(q + 1), false);
            this.headers = headers;
            this.body = body;
            this.out = out;
            this.keepAlive = keepAlive;
        }

        String q(String name) {
            return query.get(name);
        }

        /** A form field of an application/x-www-form-urlencoded body. */
        String f(String name) {
            if (form == null) form = parse(new String(body, StandardCharsets.UTF_8), true);
            return form.get(name);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        void json(int code, Object body) {
            send(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        void error(int code, String message) {
            responseHeaders.put("message", message);
            Map<String, String> body = new LinkedHashMap<>();
            body.put("message", message);
            json(code, body);
        }

        void send(int code, String contentType, byte[] body) {
            if (sent) return;
            sent = true;
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason(code)).append("\r\n");
            responseHeaders.put("Content-Type", contentType);
            responseHeaders.put("Content-Length", String.valueOf(body.length));
            responseHeaders.put("Cache-Control", "no-cache");
            responseHeaders.put("Connection", keepAlive ? "keep-alive" : "close");
            for (Map.Entry<String, String> h : responseHeaders.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue().replaceAll("[^\\x20-\\x7E]", "?")).append("\r\n");
            }
            head.append("\r\n");
            try {
                out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                if (!method.equals("HEAD")) out.write(body);
                out.flush();
            } catch (IOException e) {
                // the client went away; nothing to answer
            }
        }

        private static String reason(int code) {
            switch (code) {
                case 200: return "OK";
                case 201: return "Created";
                case 400: return "Bad Request";
                case 401: return "Unauthorized";
                case 402: return "Payment Required";
                case 403: return "Forbidden";
                case 404: return "Not Found";
                case 405: return "Method Not Allowed";
                case 409: return "Conflict";
                case 428: return "Precondition Required";
                default: return code < 500 ? "Client Error" : "Server Error";
            }
        }

        private static Map<String, String> parse(String raw, boolean plusIsSpace) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.putIfAbsent(decode(k, plusIsSpace), decode(v, plusIsSpace));
            }
            return map;
        }

        private static String decode(String s, boolean plusIsSpace) {
            try {
                return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }
}
