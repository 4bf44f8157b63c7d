// Stands in for the app's server (ApiManager's http://backend.example): its HTTP transport, signing and AES.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves on 127.0.0.1: POST {@code /?act=…&sign=…&data=…} (MD5-signed acts), {@code /?act=…&token=…&data=…}
 * (AES or plain acts), the upload endpoint {@code /upload}, uploaded files under {@code /files/} and the
 * HTML pages. Start: {@code java backend.BackendServer <port>}.
 */
public class BackendServer {
    static final Set<String> MD5_ACTS = Set.of("login", "thirdLogin", "thirdLoginBindMobile", "sendVerifyCode",
            "requestRegister", "forgotPassword", "versionCheck");
    static final Set<String> PLAIN_ACTS = Set.of("vipWelfareList", "cumulation", "articleInfo", "popupCheck",
            "myServiceList", "cardList_v2", "config", "wechatList");
    static final String RELOGIN = "帐号异常,请重新登陆";

    /** The SMS outbox (there is no SMS gateway): the last code sent to each mobile. */
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    /** Seconds added to the stand-in's clock, so that a test can let plan runs fall due. */
    public static volatile long clockSkew;

    private final HttpServer http;
    private final Acts acts;

    private BackendServer(HttpServer http) {
        this.http = http;
        this.acts = new Acts(url());
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** Starts a server with fresh state on the given port (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer server = new BackendServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a release as the server's admin would: versionCheck offers it and its apk is served. */
    public void release(String version, String notes, byte[] apk) {
        acts.files.put("app-" + version + ".apk", apk);
        acts.release = new String[]{version, notes};
    }

    /** The last SMS code sent to this mobile, or null. */
    public static String smsCode(String mobile) {
        return SMS.get(mobile);
    }

    static void sms(String mobile, String code) {
        SMS.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/upload")) {
                send(ex, 200, "application/json;charset=utf-8", json(acts.upload(ex.getRequestHeaders().getFirst("Content-Type"), body)));
            } else if (path.startsWith("/files/")) {
                byte[] file = acts.files.get(path.substring(7));
                send(ex, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
            } else if (q.containsKey("act")) {
                send(ex, 200, "application/json;charset=utf-8", json(api(q)));
            } else {
                String html = acts.page(path.substring(1), q);
                send(ex, html == null ? 404 : 200, "text/html;charset=utf-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** One act: checks the sign or the session, decrypts, runs it and wraps (and encrypts) the reply. */
    private JSONObject api(Map<String, String> q) throws Exception {
        String act = q.get("act"), data = q.getOrDefault("data", "");
        try {
            if (MD5_ACTS.contains(act)) {
                if (!md5(data).equals(q.get("sign"))) throw new Acts.Fail("1", "签名错误");
                return reply(acts.call(act, null, parse(data)));
            }
            String[] session = acts.sessions.get(q.getOrDefault("token", ""));
            if (session == null) throw new Acts.Fail("402", RELOGIN);
            boolean aes = !PLAIN_ACTS.contains(act);
            JSONObject d;
            try {
                d = parse(aes ? aes(false, data, session[1]) : data);
            } catch (Exception e) {
                throw new Acts.Fail("402", RELOGIN);
            }
            Object out = acts.call(act, acts.users.get(session[0]), d);
            return reply(aes && !act.equals("allInfo") ? aes(true, JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect), session[1]) : out);
        } catch (Acts.Fail f) {
            return Acts.obj("resultCode", f.code, "msg", f.getMessage());
        }
    }

    private static JSONObject reply(Object data) {
        return Acts.obj("resultCode", "0", "msg", "成功", "data", data);
    }

    private static JSONObject parse(String data) {
        return data.isEmpty() ? new JSONObject() : JSON.parseObject(data);
    }

    static String aes(boolean encrypt, String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        if (encrypt) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getDecoder().decode(text.replace("\"", ""))), StandardCharsets.UTF_8);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Query parameters; a literal '+' stays '+' (the client percent-encodes it, and Base64 uses it). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] json(JSONObject o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
