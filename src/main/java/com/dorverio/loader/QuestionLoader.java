/*
 * Builds Question objects from a JSON array read from an app asset. Objects with "rules" are
 * skipped here, and objects with "type" are dropped by parseQuestion. Only entries with a
 * bracketed question text, a hint and fake options are kept. Each question also gets a synonym
 * map, which Question uses once to vary its wording.
 */
package com.dorverio.loader;

import android.content.Context;

import com.dorverio.dom.Question;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionLoader {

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

    public static List<Question> loadQuestions(Context context, String fileName) throws IOException, JSONException {
        List<Question> questions = new ArrayList<>();

        JSONArray array = loadJSONFromAsset(context, fileName);

        for (int i = 0; i < array.length(); i ++) {
            JSONObject questionObj = (JSONObject) array.get(i);

            // Entries with "rules" are the ones HintLoader parses, so they are skipped here.
            if (questionObj.has("rules")) continue;

            Question question = parseQuestion(questionObj);
            if (question != null) {
                questions.add(question);
            }
        }

        return questions;
    }

    private static List<String> parseArray(JSONArray fakeOptionsArray) throws JSONException {
        List<String> list = new ArrayList<>();

        for (int i = 0; i < fakeOptionsArray.length(); i++) {
            String opt = (String) fakeOptionsArray.get(i);
            list.add(opt);
        }

        return list;
    }

    private static Question parseQuestion(JSONObject questionObj) throws JSONException {

        // Entries with "type" are the ones FillQuestionLoader parses, so they are left out here.
        if (questionObj.has("type")) {
            return null;
        }

        // id defaults to 0. "question", "hint" and "fake_options" are required, and a missing key
        // throws JSONException.
        int id = 0;
        if (questionObj.has("id")) {
            id = questionObj.getInt("id");
        }

        String question = (String) questionObj.get("question");
        String hint = (String) questionObj.get("hint");

        JSONArray fakeOptionsArray = questionObj.getJSONArray("fake_options");
        List<String> fakeOptions = parseArray(fakeOptionsArray);


        Map<String, List<String>> synonyms;
        if (questionObj.has("synonyms")) {
            JSONArray synonymsArray = questionObj.getJSONArray("synonyms");
            synonyms = parseSynonyms(synonymsArray);
        } else {
            // An empty map leaves the question text unchanged in Question.
            synonyms = new HashMap<>();
        }

        return new Question(id, question, hint, fakeOptions, synonyms);
    }

    private static Map<String, List<String>> parseSynonyms(JSONArray synonymsArray) throws JSONException {
        Map<String, List<String>> map = new HashMap<String, List<String>>();

        for (int i = 0; i < synonymsArray.length(); i++) {
            JSONObject pair = (JSONObject) synonymsArray.get(i);

            // Maps the key to its values with the key itself appended, so a random pick can keep
            // the original word. A repeated key replaces the earlier entry.
            String key = (String) pair.get("key");

            List<String> vals = parseArray(pair.getJSONArray("val"));
            vals.add(key);

            map.put(key, vals);
        }

        return map;
    }
}
