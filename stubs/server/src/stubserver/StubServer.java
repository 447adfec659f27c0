// Stand-in for the app's backend: one HTTP server (JDK httpserver + Gson) that answers every path the app calls,
// keeps its data in memory (loaded from /seed.json) and serves stored images, generated PDFs and plan pages.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Route {
        Object handle(Req q) throws Exception;
    }

    /** A raw answer (file bytes and their content type). */
    static class Bin {
        final byte[] bytes;
        final String type;

        Bin(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One request: query and form values (keys case-insensitive), raw body, multipart fields and saved uploads. */
    static class Req {
        String path;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String body = "";
        final List<String> uploads = new ArrayList<>();

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Data data;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        File files = Files.createTempDirectory("stubserver-files").toFile();
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            data = Data.load(new InputStreamReader(in, StandardCharsets.UTF_8), baseUrlOf(server), files);
        }
        new UserApi(data).register(this);
        new MonitorApi(data).register(this);
        new SiteApi(data).register(this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrlOf(server);
    }

    private static String baseUrlOf(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(data.files.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // the temp dir is only a cache of served files
        }
    }

    public String smsCode(String phone) {
        synchronized (data) {
            return data.smsCodes.get(phone);
        }
    }

    public void approve(String phone) {
        synchronized (data) {
            data.approve(phone);
        }
    }

    public Data data() {
        return data;
    }

    void on(String path, Route r) {
        routes.put(path.toLowerCase(), r);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req q = parse(ex);
            Route r = routes.get(q.path.toLowerCase());
            if (r != null) {
                synchronized (data) {
                    out = r.handle(q);
                }
            } else {
                out = file(q.path);
                if (out == null) {
                    status = 404;
                    out = Data.m("Message", "No HTTP resource was found that matches the request URI '" + q.path + "'.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Data.m("Message", "出现错误。", "ExceptionMessage", String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (out instanceof Bin) {
            bytes = ((Bin) out).bytes;
            type = ((Bin) out).type;
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            bytes = (out == null ? "null" : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), q.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            multipart(body, type, q);
        } else {
            q.body = new String(body, StandardCharsets.UTF_8);
            try {
                if (type.startsWith("application/x-www-form-urlencoded")) form(q.body, q.params);
            } catch (IllegalArgumentException e) {
                q.params.clear();
                form(ex.getRequestURI().getRawQuery(), q.params);
            }
        }
        return q;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String type, Req q) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4, to = next - 2;
            byte[] content = java.util.Arrays.copyOfRange(body, from, Math.max(from, to));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                q.uploads.add(data.saveUpload(fileName.group(1), content));
            } else if (name.find()) {
                q.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Stored files under /files/, generated PDFs under /doc/, plan pages under /gis/. */
    private Object file(String path) throws IOException {
        if (path.startsWith("/files/")) {
            File f = new File(data.files, path.substring(7));
            if (!f.getCanonicalPath().startsWith(data.files.getCanonicalPath()) || !f.isFile()) return null;
            String n = f.getName().toLowerCase();
            String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                    : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            return new Bin(Files.readAllBytes(f.toPath()), type);
        }
        if (path.startsWith("/doc/")) {
            String name = path.substring(5);
            synchronized (data) {
                if (!data.documents().contains(name)) return null;
                return new Bin(pdf(name.equals(data.helpDocument) ? "User Manual" : "Risk handling attachment"), "application/pdf");
            }
        }
        if (path.startsWith("/gis/") && path.endsWith(".html")) {
            String svg;
            synchronized (data) {
                svg = data.planSvg(path.substring(5, path.length() - 5));
            }
            if (svg == null) return null;
            return new Bin(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>测点图</title></head><body style=\"margin:0\">" + svg + "</body></html>").getBytes(StandardCharsets.UTF_8),
                    "text/html; charset=utf-8");
        }
        return null;
    }

    /** A small two-page PDF (Helvetica text) with a title. */
    static byte[] pdf(String title) {
        String[][] pages = {
                {"Foundation Pit Project Management", title, "Page 1 of 2"},
                {"Contents: login, project map, monitoring data, warnings,", "site patrol, topics, reports.", "Page 2 of 2"}};
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [4 0 R 6 0 R] /Count 2 >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.length; i++) {
            StringBuilder s = new StringBuilder("BT /F1 14 Tf 56 780 Td 20 TL");
            for (String line : pages[i]) s.append(" (").append(line.replace("(", "[").replace(")", "]")).append(") '");
            s.append(" ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 61009);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
