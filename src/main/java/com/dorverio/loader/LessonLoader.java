/*
 * Reads a JSON array of lesson objects from an app asset. Each lesson not marked hidden becomes a
 * Lesson carrying its id, name and description, kept in the order the lessons appear.
 */
package com.dorverio.loader;

import android.content.Context;

import com.dorverio.dom.Lesson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonLoader {

    /**
     * Passes on an IOException from open or read. The stream is closed in finally.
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

    public static List<Lesson> loadLessons(Context context, String fileName) throws IOException, JSONException {
        List<Lesson> lessons = new ArrayList<>();

        JSONArray array = loadJSONFromAsset(context, fileName);

        for (int i = 0; i < array.length(); i ++) {
            JSONObject lessonObj = (JSONObject) array.get(i);

            // The presence of "hidden" skips the lesson whatever its value, even false.
            if (lessonObj.has("hidden")) continue;

            Lesson lesson = parseLesson(lessonObj);
            lessons.add(lesson);
        }

        return lessons;
    }

    private static Lesson parseLesson(JSONObject lessonObj) throws JSONException {
        // All three fields are required strings. A missing key throws JSONException, and a
        // non-string value, such as a numeric id, throws ClassCastException.
        String id = (String) lessonObj.get("id");
        String name = (String) lessonObj.get("name");
        String description = (String) lessonObj.get("description");

        return new Lesson(id, name, description);
    }
}
