/*
 * Stand-in for the school's backend, which can't be had. A small HTTP server (JDK httpserver +
 * Gson) that answers every endpoint the app in the build calls, dispatching by path only (the app
 * reaches it through the system property borui.api). The rules and data live in Store, seeded
 * from seed.json beside this file. SMS codes are written to its log and kept: lastCode(phone).
 * Run alone: java -cp <test classes>:<gson> io.dcloud.borui.server.Backend [port], from /work/main.
 */
package io.dcloud.borui.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Backend {
    private static final Logger LOG = Logger.getLogger("borui.backend");
    public final Store store;
    private HttpServer server;

    public Backend() throws IOException {
        store = new Store(new String(Files.readAllBytes(Paths.get("stubs/server/io/dcloud/borui/server/seed.json")), StandardCharsets.UTF_8));
    }

    /** Starts on the loopback address; port 0 picks a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Map<String, String> p = params(ex);
            LOG.info(ex.getRequestMethod() + " " + path + " " + p);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.equals("/agreement/user.html") || path.equals("/agreement/privacy.html")) {
                type = "text/html; charset=utf-8";
                body = agreement(path.contains("user")).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/contract/sign.html")) {
                type = "text/html; charset=utf-8";
                body = signPage(store.sign(p.get("flow_id"), "1".equals(p.get("done"))), p.get("flow_id")).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/") && path.endsWith(".pdf")) {
                type = "application/pdf";
                body = pdf("Contract " + path.substring(7, path.length() - 4));
            } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                body = apk();
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null && range.matches("bytes=\\d+-")) {
                    int from = Math.min(body.length, Integer.parseInt(range.substring(6, range.length() - 1)));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    body = java.util.Arrays.copyOfRange(body, from, body.length);
                    status = 206;
                }
            } else {
                JsonObject answer = store.call(path, p, base);
                if (answer == null) {
                    status = 404;
                    answer = Store.fail("未知接口");
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, path, e);
            status = 500;
            body = Store.fail("服务器错误").toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query and form-urlencoded body in one map; the Authorization header joins it. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && !auth.isEmpty()) p.put("Authorization", auth);
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String agreement(boolean user) {
        return user ? html("用户协议", "<p>欢迎使用本学员端。注册或登录即表示您同意本协议。</p>"
                + "<p>您应妥善保管账号与密码，课程视频仅供本人学习使用，不得传播。</p>")
                : html("隐私政策", "<p>我们仅收集提供学习服务所需的信息：手机号、设备信息与学习记录。</p>"
                + "<p>未经您的同意，我们不会向第三方提供您的个人信息。</p>");
    }

    private static String signPage(Store.Contract c, String flowId) {
        if (c == null) return html("合同签署", "<p>该合同不在签署中。</p>");
        if (c.sign_state == 2) return html("合同签署", "<p>签署完成：" + c.class_name + "</p>");
        return html("合同签署", "<p>" + c.class_name + "，签署人：" + c.user_name + "</p>"
                + "<p><a href=\"sign.html?flow_id=" + flowId + "&amp;done=1\">确认签署</a></p>");
    }

    /** The update package UpdateUtil fetches: 64 KB of fixed bytes. */
    static byte[] apk() {
        byte[] b = new byte[65536];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    /** A one-page PDF showing text (ASCII). */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public static void main(String[] args) throws IOException {
        Backend b = new Backend();
        b.start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Backend stand-in at " + b.url() + " (set -Dborui.api=" + b.url() + ")");
    }
}
