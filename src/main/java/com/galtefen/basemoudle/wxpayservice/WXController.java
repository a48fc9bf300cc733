/*
 * Builds the parameters the client needs to open WeChat app payment. It creates an order number,
 * places a unified order through WXserviceImpl, and checks both result codes. It then signs the
 * returned prepay id together with a fresh nonce and a timestamp in seconds.
 */
package com.galtefen.basemoudle.wxpayservice;

import com.galtefen.basemoudle.util.InitSDKUtil;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信APP支付: 统一下单后生成调起支付的参数
 */
public class WXController {
    private final WXserviceImpl wXservice = new WXserviceImpl();

    //totalFee 单位为分; 返回 appid partnerid prepayid noncestr timestamp package sign extdata orderCode
    public Map<String, String> wxPay(String userId, String totalFee) throws Exception {
        // The order number is the time in milliseconds followed by six zero-padded random digits;
        // time 123 and random 42 give "123000042".
        String outTradeNo = System.currentTimeMillis() + String.format("%06d", new Random().nextInt(1000000));
        Map<String, String> result = wXservice.unifiedOrder(outTradeNo, totalFee, userId);
        if (!"SUCCESS".equals(result.get("return_code")) || !"SUCCESS".equals(result.get("result_code"))) {
            throw new Exception("unifiedorder failed: " + result);
        }
        Map<String, String> payMap = new TreeMap<>();
        payMap.put("appid", InitSDKUtil.WX_APP_ID);
        payMap.put("partnerid", WXserviceImpl.MCH_ID);
        payMap.put("prepayid", result.get("prepay_id"));
        payMap.put("noncestr", WXserviceImpl.nonceStr());
        payMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        payMap.put("package", "Sign=WXPay");
        // The sign covers only the seven entries above. extdata and orderCode are added after
        // signing, so they stay out of the signature.
        payMap.put("sign", WXserviceImpl.sign(payMap));
        payMap.put("extdata", userId);
        payMap.put("orderCode", outTradeNo);
        return payMap;
    }
}
