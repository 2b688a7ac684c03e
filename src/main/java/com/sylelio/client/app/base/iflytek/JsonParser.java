package com.sylelio.client.app.base.iflytek;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the dictation result JSON of the iFlytek recogniser:
 * {"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]}, ...]}.
 */
public class JsonParser {

    /**
     * The recognised text: the first candidate word of each segment, joined. Text that is not
     * such JSON gives what was parsed up to that point.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
