/*
 * Calls WeChat Pay's XML API for unified orders and order queries. Each call gathers parameters in
 * a TreeMap, adds an MD5 sign over them, and posts them as an XML document with CDATA values. The
 * top-level elements of the reply are parsed into a flat map. Only HTTP failures throw here;
 * callers read business errors from return_code and result_code.
 */
package com.galtefen.basemoudle.wxpayservice;

import com.galtefen.basemoudle.util.InitSDKUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 微信支付 APIv2: 统一下单 / 查询订单 (XML + MD5 签名)
 */
public class WXserviceImpl {
    static final String MCH_ID = "YOUR_WX_MCH_ID";
    private static final String API_KEY = "YOUR_WX_API_KEY";
    private static final String NOTIFY_URL = "YOUR_WX_NOTIFY_URL";
    private static final OkHttpClient client = new OkHttpClient();

    public Map<String, String> unifiedOrder(String outTradeNo, String totalFee, String attach) throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", InitSDKUtil.WX_APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", nonceStr());
        params.put("body", "会员充值");
        // attach comes back with the payment result; WXController passes the user id here.
        params.put("attach", attach);
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", totalFee);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", NOTIFY_URL);
        params.put("trade_type", "APP");
        return post("/pay/unifiedorder", params);
    }

    public Map<String, String> orderQuery(String outTradeNo) throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", InitSDKUtil.WX_APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("out_trade_no", outTradeNo);
        params.put("nonce_str", nonceStr());
        return post("/pay/orderquery", params);
    }

    static String nonceStr() {
        // A random UUID without its dashes gives a 32-character hex nonce.
        return UUID.randomUUID().toString().replace("-", "");
    }

    //签名: 参数名ASCII排序, 空值不参与, 拼接key后MD5转大写
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap signs any map in ascending key order. For example, {b=2, a=1}
        // signs "a=1&b=2&key=" plus the key. An existing sign entry is skipped, so signing again
        // gives the same result.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty() && !e.getKey().equals("sign")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(API_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger reads the digest as positive, and %032X pads with leading zeros, so a digest
        // that starts with zero bytes still gives 32 uppercase hex characters.
        return String.format("%032X", new BigInteger(1, md5));
    }

    private Map<String, String> post(String path, Map<String, String> params) throws Exception {
        // The sign is computed before its own entry is stored. Empty values are left out of both
        // the sign and the XML, which keeps the two consistent.
        params.put("sign", sign(params));
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></").append(e.getKey()).append('>');
            }
        }
        xml.append("</xml>");
        // The wx.pay.base property can redirect requests; the default is the WeChat Pay host.
        String base = System.getProperty("wx.pay.base", "https://api.mch.weixin.qq.com");
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.get("text/xml; charset=utf-8"), xml.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception("wx pay http " + response.code());
            }
            return parseXml(response.body().string());
        }
    }

    private static Map<String, String> parseXml(String xml) throws Exception {
        Map<String, String> map = new HashMap<>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            // Depth 2 means direct children of the root <xml> element. nextText reads their text,
            // including CDATA, and a repeated name keeps the last value.
            if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                map.put(parser.getName(), parser.nextText());
            }
        }
        return map;
    }
}
