/*
 * Stand-in for the app's server, which cannot be had: a small HTTP server on a loopback port
 * (the JDK's com.sun.net.httpserver), its data in memory. It serves only the endpoints the app
 * calls, each computing its reply from the request. Every reply is the envelope ApiRequest reads:
 * {"code": 0, "data": ...} on success, {"code": 195|196|200|201|202, "message": "..."} on error.
 * Point the app at it with the system property ralvovan.api.host=http://127.0.0.1:<port>.
 * Its pictures are under its own address (the image loader fetches them as named): every seeded
 * one (picture()) is a solid shape under /pictures/, uploads (upload()) under /uploads/.
 * Run alone: java -cp <classes> com.ralvovan.server.StubServer [port]
 */
package com.ralvovan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: computes the reply's data from the request, or throws an ApiError. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** The pictures served for the addresses of the seeded data: a solid circle for heads, a square for badges and topics, a wide block for the rest. */
    private static final byte[] HEAD = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAy0lEQVR42u3bQRLCIBBFwVzWy3jpuHNjWYoSYPhNVQ7wekeYOY5B57zfzpbvqH5ag7cB6R1eAuLq6KUxZsVPR5gdPhVitfhhCKuGD4GoEn8JQrX4rghV47sgVI//GyEaYJf4nxB2i29GiAbYNf4rhN3jPyIASAZIiX+LEA2QFv+CAABAMEBq/BMBAAAAAAAAAAAAAAD3AbdBAAD8F/RX2NuAlyEAuQDxz+MGJAAYkjImB8CorGFp4/IWJqzMWJqyNmdx0uqs5emI9fkHrJbmiTGWzS0AAAAASUVORK5CYII=");
    private static final byte[] SQUARE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAZUlEQVR42u3QQREAAAQAMLUVUE4ocjh7rMAiq+ezECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAu5bbdmSleYVBAwAAAAASUVORK5CYII=");
    private static final byte[] WIDE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAKAAAABaCAYAAAA/xl1SAAAAvklEQVR42u3SIREAAAgAMQrSFE09aIDFTKzA30d2DXwJETAgBgQDYkAwIAYEA2JAMCAGBANiQDAgBgQDYkAwIAYEA2JAMCAGBANiQDAgBgQDYkAwIAYEA2JADCgEBsSAYEAMCAbEgGBADAgGxIBgQAwIBsSAYEAMCAbEgGBADAgGxIBgQAwIBsSAYEAMCAbEgGBADIgBwYAYEAyIAcGAGBAMiAHBgBgQDIgBwYAYEAyIAcGAGBAMiAHBgBgQbgtiu8RLE9wN5QAAAABJRU5ErkJggg==");

    private final HttpServer http;
    /** Uploaded pictures by their path (/uploads/...). */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    public final Accounts accounts;
    public final HomeApi home;
    public final QuestionApi questions;
    public final MoodApi moods;
    public final CaseApi cases;
    public final MessageApi messages;
    public final SearchApi search;
    public final CounselorApi counselors;
    public final CollegeApi colleges;
    public final PlanApi plans;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        download("/pictures/", path -> path.startsWith("/pictures/avatar/") ? HEAD
                : path.startsWith("/pictures/badge/") || path.startsWith("/pictures/topic/") ? SQUARE : WIDE);
        download("/uploads/", uploads::get);
        accounts = new Accounts(this);
        home = new HomeApi(this);
        questions = new QuestionApi(this);
        moods = new MoodApi(this);
        cases = new CaseApi(this);
        messages = new MessageApi(this);
        search = new SearchApi(this);
        counselors = new CounselorApi(this);
        colleges = new CollegeApi(this);
        plans = new PlanApi(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address of a seeded picture (e.g. "ads/1.jpg"): one of this server's solid shapes. */
    public String picture(String name) {
        return getUrl() + "/pictures/" + name;
    }

    /** Keeps uploaded picture bytes under the path (/uploads/...); returns their address on this server. */
    public String upload(String path, byte[] bytes) {
        uploads.put(path, bytes);
        return getUrl() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint under its path, e.g. "/account/api/login_process/". */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Serves downloads (raw bytes, no envelope) under a path prefix: content maps the request path to its bytes, null for 404. */
    public void download(String prefix, java.util.function.Function<String, byte[]> content) {
        http.createContext(prefix, exchange -> {
            byte[] body;
            synchronized (this) {
                body = content.apply(exchange.getRequestURI().getPath());
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        });
    }

    /** Serves web pages (HTML, no envelope) under a path prefix: content maps the request path to the page, null for 404. */
    public void pages(String prefix, java.util.function.Function<String, String> content) {
        http.createContext(prefix, exchange -> {
            String page;
            synchronized (this) {
                page = content.apply(exchange.getRequestURI().getPath());
            }
            byte[] body = page == null ? new byte[0] : page.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new HashMap<String, Object>();
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path.endsWith("/") ? path : path + "/");
            if (endpoint == null) {
                throw new ApiError(200, "no such api: " + path);
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(read(exchange.getRequestBody())));
            Request request = new Request(this, params);
            Object data;
            synchronized (this) {
                data = endpoint.handle(request);
            }
            reply.put("code", 0);
            reply.put("data", data);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        } catch (RuntimeException e) {
            reply.put("code", 200);
            reply.put("message", "server error: " + e);
        }
        byte[] body = Json.write(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && form.length() > 0) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.getUrl());
    }
}
