/*
 * Parses a server reply of the form {"code","msg","data"} into fields. It is successful only when
 * code is exactly 0.
 */
package com.s.core.model;

import org.json.JSONObject;

/**
 * 服务端接口应答：{"code":0,"msg":"...","data":{...}}
 */
public class ApiResponse {

    public JSONObject responseJson; // 完整应答
    public JSONObject dataJson; // 应答数据
    /**
     * Stays -1 when the body is not JSON, so such replies always count as failures.
     */
    public int resultCode = -1; // 结果码，0为成功
    public String message = ""; // 结果消息
    public boolean isSuccess; // 是否成功

    public ApiResponse(String json) {
        try {
            responseJson = new JSONObject(json);
            // A reply without "code" also ends up as -1.
            resultCode = responseJson.optInt("code", -1);
            message = responseJson.optString("msg", "");
            // Null when "data" is missing or is not a JSON object.
            dataJson = responseJson.optJSONObject("data");
        } catch (Exception e) {
            // A non-JSON body, such as an HTML error page, becomes the message itself.
            message = json;
        }
        isSuccess = resultCode == 0;
    }
}
