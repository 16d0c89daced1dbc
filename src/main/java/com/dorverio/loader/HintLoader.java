/*
 * Reads a JSON array from an app asset and builds a map of Hint objects keyed by name. Only
 * objects with a "rules" key are parsed. Each one goes through parseHint, which requires name,
 * comment and rules and treats examples as optional.
 */
package com.dorverio.loader;

import android.content.Context;

import com.dorverio.dom.Hint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HintLoader {

    public static Map<String, Hint> loadHints(Context context, String fileName) throws IOException, JSONException {
        Map<String, Hint> hints = new HashMap<>();

        JSONArray array = loadJSONFromAsset(context, fileName);

        for (int i = 0; i < array.length(); i ++) {
            JSONObject questionObj = (JSONObject) array.get(i);

            if (!questionObj.has("rules")) {
                continue;
            }

            Hint hint = parseHint(questionObj);
            // A later hint with the same name replaces the earlier one.
            hints.put(hint.getName(), hint);
        }

        return hints;
    }

    /**
     * Passes on an IOException from open or read. The stream is closed in finally.
     */
    private static JSONArray loadJSONFromAsset(Context context, String fileName) throws IOException, JSONException {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);

            // The buffer is sized by available(), filled with one read, and decoded as UTF-8
            // before parsing.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);


            json = new String(buffer, "UTF-8");


            return new JSONArray(json);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (is != null) is.close();
        }

    }

    private static List<String> parseArray(JSONArray customArray) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < customArray.length(); i++) {
            // Each element must be a string, or the cast throws ClassCastException.
            String opt = (String) customArray.get(i);
            list.add(opt);
        }

        return list;
    }

    private static Hint parseHint(JSONObject questionObj) throws JSONException {

        String hintName = questionObj.getString("name");
        String hintComment = questionObj.getString("comment");
        List<String> rules = parseArray(questionObj.getJSONArray("rules"));
        // Missing examples give an empty list, and Hint then leaves out the examples section.
        List<String> examples = questionObj.has("examples") ?
                parseArray(questionObj.getJSONArray("examples")) : new ArrayList<String>();

        return new Hint(hintName, hintComment, rules, examples);
    }
}
