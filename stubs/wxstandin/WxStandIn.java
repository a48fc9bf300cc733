// Stand-in for the WeChat OAuth sign-in API (api.weixin.qq.com/sns/...) and WeChat Pay APIv2 (api.mch.weixin.qq.com/pay/...).
package wxstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-in answers a token and a user made from the code; unifiedorder answers a prepay_id for a valid order; every orderquery answers NOTPAY. */
public class WxStandIn {
    /**
     * Unlike WeChat's servers, no appid, secret, access_token or sign is ever checked, and the
     * replies carry no sign or nonce_str.
     */
    private static HttpServer server;

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns the base URL for wx.api.base and wx.pay.base. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/sns/oauth2/access_token", WxStandIn::accessToken);
            server.createContext("/sns/userinfo", WxStandIn::userInfo);
            server.createContext("/pay/unifiedorder", WxStandIn::unifiedOrder);
            server.createContext("/pay/orderquery", WxStandIn::orderQuery);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * WeChat's reply also holds expires_in, refresh_token and scope; here only access_token and an
     * openid built from the code come back.
     */
    private static void accessToken(HttpExchange ex) throws IOException {
        String code = query(ex).get("code");
        String token = UUID.randomUUID().toString().replace("-", "");
        send(ex, "application/json", "{\"access_token\":\"" + token + "\",\"openid\":\"o_" + esc(code) + "\"}");
    }

    private static void userInfo(HttpExchange ex) throws IOException {
        String code = query(ex).get("openid").substring(2);
        String c = esc(code);
        send(ex, "application/json", "{\"nickname\":\"微信用户" + c + "\",\"sex\":" + (code.length() % 2 + 1)
                + ",\"province\":\"广东\",\"city\":\"深圳\",\"country\":\"中国\",\"headimgurl\":\"\",\"unionid\":\"u_" + c + "\"}");
    }

    private static void unifiedOrder(HttpExchange ex) throws IOException {
        Map<String, String> req = xml(ex);
        Map<String, String> res = head();
        // Only out_trade_no and a positive whole total_fee are checked, while WeChat also requires
        // fields such as body, notify_url and spbill_create_ip.
        if (req.containsKey("out_trade_no") && req.getOrDefault("total_fee", "").matches("[1-9]\\d*")) {
            res.put("result_code", "SUCCESS");
            res.put("appid", req.get("appid"));
            res.put("mch_id", req.get("mch_id"));
            res.put("trade_type", req.get("trade_type"));
            res.put("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
        } else {
            res.put("result_code", "FAIL");
            res.put("err_code", "PARAM_ERROR");
        }
        send(ex, "text/xml", toXml(res));
    }

    private static void orderQuery(HttpExchange ex) throws IOException {
        Map<String, String> req = xml(ex);
        Map<String, String> res = head();
        res.put("result_code", "SUCCESS");
        res.put("out_trade_no", req.getOrDefault("out_trade_no", ""));
        res.put("trade_state", "NOTPAY");
        res.put("trade_state_desc", "订单未支付");
        send(ex, "text/xml", toXml(res));
    }

    private static Map<String, String> head() {
        Map<String, String> res = new LinkedHashMap<>();
        res.put("return_code", "SUCCESS");
        return res;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> m = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static final Pattern FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL);

    private static Map<String, String> xml(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> m = new LinkedHashMap<>();
        Matcher mt = FIELD.matcher(body);
        while (mt.find()) {
            if (!mt.group(1).equals("xml")) m.put(mt.group(1), mt.group(2) != null ? mt.group(2) : mt.group(3));
        }
        return m;
    }

    private static String toXml(Map<String, String> m) {
        StringBuilder sb = new StringBuilder("<xml>");
        m.forEach((k, v) -> sb.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        return sb.append("</xml>").toString();
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
