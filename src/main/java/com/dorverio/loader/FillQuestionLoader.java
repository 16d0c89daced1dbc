/*
 * Builds FillQuestion objects from a JSON array read from an app asset. loadQuestions reads the
 * asset, passes each object to parseQuestion, and keeps only objects with a "type" key. parseLine
 * splits each line string around its bracketed blank. parseSynonyms builds the key-to-values map
 * each question uses for random wording. A missing required key raises JSONException, and a
 * non-string value raises ClassCastException from the casts.
 */
package com.dorverio.loader;

import android.content.Context;

import com.dorverio.dom.FillQuestion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillQuestionLoader {

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. An
     * IOException is printed and passed on to the caller. The stream is always closed in finally.
     */
    private static JSONArray loadJSONFromAsset(Context context, String fileName) throws IOException, JSONException {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);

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

    public static List<FillQuestion> loadQuestions(Context context, String fileName) throws IOException, JSONException {
        List<FillQuestion> questions = new ArrayList<>();
        JSONArray array = loadJSONFromAsset(context, fileName);

        // Each element must be a JSON object, or the cast throws.
        for (int i = 0; i < array.length(); i ++) {
            JSONObject questionObj = (JSONObject) array.get(i);

            FillQuestion question = parseQuestion(questionObj);
            if (question != null) {
                questions.add(question);
            }
        }

        return questions;
    }

    private static List<String> parseArray(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String value = (String) array.get(i);
            list.add(value);
        }

        return list;
    }

    private static FillQuestion.Line parseLine(String line) throws JSONException {

        // A line with no bracket becomes plain text, with a null blank and null text after it.
        if (!line.contains("[")) {
            return new FillQuestion.Line(line, null, null);
        }

        // Only the first bracket pair is used. Example: "She [is:are/verb] here." gives before
        // "She ", after " here." and the inner part "is:are/verb". That inner part is split on "/"
        // into the answers "is:are" and the hint "verb". The inner part must contain "/", or
        // vals[1] is out of bounds.
        int s1 = line.indexOf("[");
        int s2 = line.indexOf("]");

        String before = line.substring(0, s1);
        String after = line.substring(s2+1);

        line = line.substring(s1+1, s2);

        String[] vals = line.split("/");
        FillQuestion.Blank blank = new FillQuestion.Blank(vals[0], vals[1]);

        return new FillQuestion.Line(before, blank, after);
    }

    private static List<FillQuestion.Line> parseLines(JSONArray linesArray) throws JSONException {
        List<FillQuestion.Line> lines = new ArrayList<>();

        for (int i = 0; i < linesArray.length(); i++) {
            String line = (String) linesArray.get(i);
            FillQuestion.Line fillQuestionLine = parseLine(line);
            lines.add(fillQuestionLine);
        }

        return lines;
    }

    private static FillQuestion parseQuestion(JSONObject questionObj) throws JSONException {

        // Objects without "type" are dropped by loadQuestions.
        if (!questionObj.has("type")) {
            return null;
        }

        // id defaults to 0. "lines" and "hint" are required, and a missing key throws
        // JSONException.
        int id = 0;
        if (questionObj.has("id")) {
            id = questionObj.getInt("id");
        }

        JSONArray linesArray = questionObj.getJSONArray("lines");
        String hint = (String) questionObj.get("hint");

        List<FillQuestion.Line> lines = parseLines(linesArray);

        Map<String, List<String>> synonyms;
        if (questionObj.has("synonyms")) {
            JSONArray synonymsArray = questionObj.getJSONArray("synonyms");
            synonyms = parseSynonyms(synonymsArray);
        } else {
            synonyms = new HashMap<>();
        }

        // Absent "synonyms" and "expected" keys become an empty map and an empty list, so
        // FillQuestion never receives null for them.
        List<String> expectedAnswers = new ArrayList<>();
        if (questionObj.has("expected")) {
            JSONArray expectedArray = questionObj.getJSONArray("expected");

            expectedAnswers = parseArray(expectedArray);
        }


        return new FillQuestion(id, lines, hint, synonyms, expectedAnswers);
    }

    private static Map<String, List<String>> parseSynonyms(JSONArray synonymsArray) throws JSONException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();

        for (int i = 0; i < synonymsArray.length(); i++) {
            JSONObject pair = (JSONObject) synonymsArray.get(i);

            // Each pair maps its key to its values plus the key itself, so a random pick can keep
            // the original word. Example: {"key":"big","val":["large","huge"]} gives big ->
            // [large, huge, big]. A repeated key replaces the earlier entry.
            String key = (String) pair.get("key");

            List<String> vals = parseArray(pair.getJSONArray("val"));
            vals.add(key);

            map.put(key, vals);
        }

        return map;
    }
}
