// Stand-in for the app's servers (lotto-app.example, lotto-server.example, lotto-api.example: one
// server, paths under /app/lotto/) and for the geocoding server
// (https://maps.googleapis.com/maps/api/geocode/json). It answers on 127.0.0.1 as an HTTP proxy
// (absolute-URI requests, and CONNECT followed by TLS with a certificate made for the run) and
// computes every answer from its data files in stubs/data/ (draws.csv, stores.csv; the directory
// is the system property "standin.data") and from the push flags it was told.
package kr.ds.standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.*;

public final class LottoStandIn {
    private static final String GEO_HOST = "maps.googleapis.com";
    private static final Set<String> APP_HOSTS =
            Set.of("lotto-app.example", "lotto-server.example", "lotto-api.example");
    private static final String APP_PATH = "/app/lotto/";
    private static final String PASS = "changeit";

    /** One draw: round, six numbers, bonus, five prize amounts (as written in the file), date. */
    record Draw(int round, int[] nums, int bonus, String[] prices, String date) {}

    /** One winning store of a round; rank is 1 or 2. */
    record Store(int round, int rank, String name, String auto, String address, double lat, double lng) {}

    /** Draws sorted by round (oldest first), stores in file order. */
    record Data(List<Draw> draws, List<Store> stores) {
        int latest() { return draws.isEmpty() ? 0 : draws.get(draws.size() - 1).round(); }
    }

    private static volatile Data data;
    private static final Map<String, String> pushFlags = new ConcurrentHashMap<>();

    /** Starts the stand-in once per JVM ("standin.port" marks it) and points this JVM's proxy and trust store at it. */
    public static synchronized int start() throws Exception {
        String port = System.getProperty("standin.port");
        if (port == null) {
            data = load();
            Path dir = Files.createTempDirectory("standin");
            Path ks = dir.resolve("standin.p12");
            dir.toFile().deleteOnExit();
            ks.toFile().deleteOnExit();
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", PASS,
                    "-alias", "standin", "-keyalg", "EC", "-validity", "2", "-dname", "CN=" + GEO_HOST,
                    "-ext", "SAN=dns:" + GEO_HOST).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool: " + out);
            // The same file is the clients' trust store; set before any SSLContext is made.
            System.setProperty("javax.net.ssl.trustStore", ks.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", PASS);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) {
                keyStore.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, PASS.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            tls.createSSLEngine(); // initialises SunJSSE's tables before Robolectric adds Conscrypt

            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon("standin-accept", () -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        daemon("standin-conn", () -> serve(s, tls.getSocketFactory()));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            port = String.valueOf(server.getLocalPort());
            System.setProperty("standin.port", port);
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return Integer.parseInt(port);
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static Data load() throws IOException {
        Path dir = Path.of(System.getProperty("standin.data", "stubs/data"));
        List<Draw> draws = new ArrayList<>();
        for (String[] f : csv(dir.resolve("draws.csv"), 14)) {
            int[] balls = new int[7]; // six numbers, then the bonus
            for (int i = 0; i < 7; i++) {
                balls[i] = Integer.parseInt(f[i + 1]);
                if (balls[i] < 1 || balls[i] > 45) throw new IOException("not a lotto number: " + f[i + 1]);
            }
            draws.add(new Draw(Integer.parseInt(f[0]), Arrays.copyOf(balls, 6), balls[6],
                    Arrays.copyOfRange(f, 8, 13), f[13]));
        }
        draws.sort(Comparator.comparingInt(Draw::round));
        List<Store> stores = new ArrayList<>();
        for (String[] f : csv(dir.resolve("stores.csv"), 7)) {
            stores.add(new Store(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2], f[3], f[4],
                    Double.parseDouble(f[5]), Double.parseDouble(f[6])));
        }
        return new Data(List.copyOf(draws), List.copyOf(stores));
    }

    /** Comma-separated lines with exactly `fields` fields; blank lines and lines starting with # are skipped. */
    private static List<String[]> csv(Path file, int fields) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.trim().split("\\s*,\\s*", -1);
            if (f.length != fields) throw new IOException(file + ": expected " + fields + " fields: " + line);
            rows.add(f);
        }
        return rows;
    }

    private static void serve(Socket s, SSLSocketFactory tls) {
        try (Socket plain = s) {
            plain.setSoTimeout(30_000);
            Map<String, String> head = readHead(plain.getInputStream());
            String[] line = head.get("").split(" ");
            if (line[0].equals("CONNECT")) {
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String peer = plain.getInetAddress().getHostAddress();
                try (SSLSocket ssl = (SSLSocket) tls.createSocket(plain, peer, plain.getPort(), true)) {
                    ssl.setUseClientMode(false);
                    InputStream in = ssl.getInputStream();
                    handle(readHead(in), in, ssl.getOutputStream(), line[1]);
                }
            } else {
                handle(head, plain.getInputStream(), plain.getOutputStream(), null);
            }
        } catch (Exception e) {
            System.err.println("standin: " + e);
        }
    }

    /** Request line under key "", header names lower-cased. */
    private static Map<String, String> readHead(InputStream in) throws IOException {
        Map<String, String> head = new HashMap<>();
        head.put("", readLine(in));
        for (String l; !(l = readLine(in)).isEmpty(); ) {
            int colon = l.indexOf(':');
            if (colon < 0) continue;
            head.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
        }
        return head;
    }

    /** One line of a request head, read byte by byte (the body or TLS data that follows stays unread). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) throw new EOFException("connection closed inside request head");
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** Finds host, path and parameters (query, plus a form body), then writes the computed answer. */
    private static void handle(Map<String, String> head, InputStream in, OutputStream out, String tunnel)
            throws IOException {
        String target = head.get("").split(" ")[1];
        String host = tunnel != null ? tunnel : head.getOrDefault("host", "");
        int scheme = target.indexOf("://");
        if (!target.startsWith("/") && scheme > 0) { // absolute URI: http://host/path?query
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        byte[] body = in.readNBytes(Integer.parseInt(head.getOrDefault("content-length", "0")));
        String status = "200 OK";
        String[] reply; // {content type, body}
        try { // bad percent escapes and bad numbers are a 400
            int qm = target.indexOf('?');
            String rawPath = qm < 0 ? target : target.substring(0, qm);
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8); // keeps num+1.php
            Map<String, String> params = new HashMap<>();
            if (qm >= 0) parseForm(target.substring(qm + 1), params);
            if (head.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            boolean app = APP_HOSTS.contains(host) && path.startsWith(APP_PATH);
            // Only the JSON output path is served, so /maps/api/geocode/xml gets a 404 here;
            // Google's Geocoding API answers that path with XML.
            boolean geo = host.equals(GEO_HOST) && path.equals("/maps/api/geocode/json");
            reply = app ? app(path.substring(APP_PATH.length()), params) : geo ? geocode(params.get("address")) : null;
        } catch (IllegalArgumentException e) {
            status = "400 Bad Request";
            reply = text("bad request: " + e.getMessage());
        }
        if (reply == null) {
            status = "404 Not Found";
            reply = text("not found");
        }
        byte[] b = reply[1].getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + reply[0] + "; charset=utf-8\r\nContent-Length: "
                + b.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(b);
        out.flush();
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** The app server's answers: {content type, body}, or null for 404. */
    private static String[] app(String name, Map<String, String> q) {
        Data d = data;
        switch (name) {
            case "num.php": return json("{\"NUM\":" + d.latest() + ",\"RESULT\":\"SUCCESS\"}");
            case "num+1.php": return json("{\"NUM\":" + (d.latest() + 1) + ",\"RESULT\":\"SUCCESS\"}");
            case "number_price.php":
                try {
                    data = load();
                    return text("Y");
                } catch (IOException | RuntimeException e) {
                    System.err.println("standin: reload failed: " + e);
                    return text("N");
                }
            case "2014-08-01-list.php": return list(d, num(q, "page", 1));
            case "event.php": return event(d, q);
            case "event2.php": return event2(d, q);
            case "location1.php": return location(d, num(q, "num", d.latest()), 1);
            case "location2.php": return location(d, num(q, "num", d.latest()), 2);
            case "event3_code.php": return event3Code(d);
            case "event3.php": return event3(d, num(q, "srchType", 10), num(q, "sltPeriod", d.draws().size()));
            case "gcm/gcm_send_check.php":
            case "gcm/gcm_send_update.php": return push(name.endsWith("check.php"), q);
            default: return null;
        }
    }

    /** Draws newest first, ten a page; page 1 is the newest ten. */
    private static String[] list(Data d, int page) {
        StringBuilder x = new StringBuilder();
        List<Draw> draws = d.draws();
        int first = draws.size() - 1 - (page - 1) * 10; // index of the page's newest draw
        for (int k = first; page >= 1 && k >= 0 && k > first - 10; k--) {
            Draw w = draws.get(k);
            int[] n = w.nums();
            String[] p = w.prices();
            element(x, "num", w.round(), "num1", n[0], "num2", n[1], "num3", n[2], "num4", n[3], "num5", n[4],
                    "num6", n[5], "bonus_num", w.bonus(), "price1", p[0], "price2", p[1], "price3", p[2],
                    "price4", p[3], "price5", p[4], "date", w.date());
        }
        return xml(x);
    }

    /** Draws of rounds start_num..end_num (defaults: first..latest); a reversed range is swapped. */
    private static List<Draw> range(Data d, Map<String, String> q) {
        int a = num(q, "start_num", 1), b = num(q, "end_num", d.latest());
        int lo = Math.min(a, b), hi = Math.max(a, b);
        return d.draws().stream().filter(w -> w.round() >= lo && w.round() <= hi).toList();
    }

    private static String[] event(Data d, Map<String, String> q) {
        List<Draw> draws = range(d, q);
        int[] total = count(draws, num(q, "bonus", 0) == 1);
        List<Integer> order = ordered(total, num(q, "total_sort", 0) == 1);
        StringBuilder x = new StringBuilder();
        for (int n : order) element(x, "num", n, "total", total[n], "persent", percent(total[n], draws.size()));
        return xml(x);
    }

    private static String[] event2(Data d, Map<String, String> q) {
        int[] band = new int[5]; // 1-10, 11-20, 21-30, 31-40, 41-45
        for (Draw w : range(d, q)) for (int n : w.nums()) band[Math.min((n - 1) / 10, 4)]++;
        return json("{\"A\":" + band[0] + ",\"B\":" + band[1] + ",\"C\":" + band[2]
                + ",\"D\":" + band[3] + ",\"E\":" + band[4] + "}");
    }

    private static String[] location(Data d, int round, int rank) {
        StringBuilder x = new StringBuilder();
        int i = 0;
        for (Store s : d.stores()) {
            if (s.round() == round && s.rank() == rank) {
                element(x, "title", (++i) + ". " + s.name(), "auto", s.auto(), "address", s.address());
            }
        }
        return xml(x);
    }

    /** Period choices in weeks: every multiple of 5 up to the number of draws. */
    private static String[] event3Code(Data d) {
        StringBuilder j = new StringBuilder();
        for (int w = 5; w <= d.draws().size(); w += 5) {
            j.append(j.length() == 0 ? "" : ",").append(q(String.valueOf(w)));
        }
        return json("{\"code\":[" + j + "]}");
    }

    /** The `top` most drawn numbers (six numbers, not bonus) of the latest `weeks` rounds. */
    private static String[] event3(Data d, int top, int weeks) {
        List<Draw> all = d.draws();
        List<Draw> draws = all.subList(Math.max(0, all.size() - Math.max(weeks, 0)), all.size());
        int[] total = count(draws, false);
        List<Integer> order = ordered(total, true);
        StringBuilder x = new StringBuilder();
        for (int i = 0; i < Math.min(Math.max(top, 0), 45); i++) {
            int n = order.get(i);
            element(x, "num", n, "title", (i + 1) + "위 " + n + "번", "total", total[n],
                    "persent", percent(total[n], draws.size()));
        }
        return xml(x);
    }

    /** check: an unknown device is registered with the flag sent; both answer the stored flag. */
    private static String[] push(boolean check, Map<String, String> q) {
        String id = q.get("unique_id"), flag = q.get("push_yn");
        if (id == null || id.isEmpty() || !List.of("Y", "N").contains(flag)) {
            throw new IllegalArgumentException("needs unique_id and push_yn Y or N");
        }
        if (check) pushFlags.putIfAbsent(id, flag);
        else pushFlags.put(id, flag);
        return text(pushFlags.get(id));
    }

    /**
     * Answers from the stores list alone, ignoring any key parameter, and each result holds only
     * geometry.location; Google's Geocoding API needs an API key, matches addresses loosely, and
     * also gives formatted_address, address_components and place_id in each result.
     */
    private static String[] geocode(String address) {
        for (Store s : data.stores()) { // exact match, first store with that address
            if (s.address().equals(address)) {
                return json("{\"results\":[{\"geometry\":{\"location\":{\"lat\":" + s.lat() + ",\"lng\":" + s.lng()
                        + "}}}],\"status\":\"OK\"}");
            }
        }
        // A request with no address parameter also ends here, as ZERO_RESULTS, because a null
        // address equals no store's address; Google answers a request without address, latlng or
        // components with status INVALID_REQUEST.
        return json("{\"results\":[],\"status\":\"ZERO_RESULTS\"}");
    }

    /** How often each number 1..45 was drawn (index = number), with or without the bonus numbers. */
    private static int[] count(List<Draw> draws, boolean bonus) {
        int[] total = new int[46];
        for (Draw w : draws) {
            for (int n : w.nums()) total[n]++;
            if (bonus) total[w.bonus()]++;
        }
        return total;
    }

    /** Numbers 1..45, by number, or by total (most first, ties by smaller number). */
    private static List<Integer> ordered(int[] total, boolean byTotal) {
        List<Integer> order = new ArrayList<>();
        for (int n = 1; n <= 45; n++) order.add(n);
        if (byTotal) order.sort((a, b) -> total[b] != total[a] ? total[b] - total[a] : a - b);
        return order;
    }

    private static int percent(int total, int rounds) { return rounds == 0 ? 0 : total * 100 / rounds; }

    /** An integer parameter; absent or blank gives the default, anything else not a number is a 400. */
    private static int num(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        return v == null || v.isBlank() ? def : Integer.parseInt(v.trim());
    }

    private static void element(StringBuilder x, Object... tagsAndValues) {
        x.append("<element>");
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            x.append('<').append(tagsAndValues[i]).append('>').append(esc(String.valueOf(tagsAndValues[i + 1])))
                    .append("</").append(tagsAndValues[i]).append('>');
        }
        x.append("</element>");
    }

    private static String[] xml(StringBuilder elements) {
        return new String[] {"text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>" + elements + "</list>"};
    }

    private static String[] json(String body) { return new String[] {"application/json", body}; }
    private static String[] text(String body) { return new String[] {"text/plain", body}; }

    /** XML text content. */
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** A JSON string literal. */
    private static String q(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }

    private LottoStandIn() {}
}
