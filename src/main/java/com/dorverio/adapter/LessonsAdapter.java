/*
 * Binds a list of Lesson objects to lesson_row views, showing each lesson's name, HTML
 * description, correct/total score and an award icon. Tapping a row's Reset link opens a
 * confirmation dialog whose positive button clears the lesson's results, updates that row in place
 * and saves the cleared values to the lesson_results preferences. Whether extra lessons look
 * locked depends on the purchase flag in MyPref, which is read once in the constructor, so a later
 * change only shows up in a new adapter.
 */
package com.dorverio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverio.R;
import com.dorverio.dom.Award;
import com.dorverio.dom.Lesson;

import java.util.List;

public class LessonsAdapter extends BaseAdapter {
    /**
     * The purchase flag is stored under this file and key, the same pair MainActivity reads.
     */
    public static final String PREF_FILE = "MyPref";
    public static final String PURCHASE_KEY = "purchase";
    private LayoutInflater layoutinflater;
    private List<Lesson> listStorage;
    private Context context;
    /**
     * Snapshot of the purchase flag taken at construction; getView uses it to choose the locked
     * icon.
     */
    private boolean purchased;

    public LessonsAdapter(Context context, List<Lesson> lessons) {
        this.context = context;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listStorage = lessons;
        purchased = getPurchaseValueFromPref();
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref =
                context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return  pref.edit();
    }

    private SharedPreferences getPreferenceObject(){
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private boolean getPurchaseValueFromPref(){
        return getPreferenceObject().getBoolean(PURCHASE_KEY, false);
    }

    /**
     * Only the positive button calls resetScore; the negative one just closes the dialog and
     * leaves the lesson unchanged.
     */
    private void reset(View reset, TextView score, ImageView icon, Lesson lesson) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setMessage(context.getString(R.string.really_reset));
        builder.setPositiveButton(context.getString(R.string.reset_great_word), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetScore(reset, score, icon, lesson);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(context.getString(R.string.reset_word), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Updates the row's views directly instead of rebinding: icon back to the book drawable, score
     * and reset link hidden. It then clears the lesson and saves whatever correct, total and award
     * values the lesson reports afterwards, under keys built from its id; for id lesson_1 these
     * are lesson_1.correct, lesson_1.total and lesson_1.award.
     */
    private void resetScore(View reset, TextView score, ImageView icon, Lesson lesson) {
        int id = context.getResources().getIdentifier("book", "drawable", context.getPackageName());
        icon.setImageResource(id);
        score.setVisibility(View.INVISIBLE);
        score.refreshDrawableState();
        reset.setVisibility(View.INVISIBLE);
        reset.refreshDrawableState();
        lesson.clearResults();
        final SharedPreferences resultsPrefs = context.getApplicationContext().getSharedPreferences("lesson_results", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = resultsPrefs.edit();
        prefsEditor.putInt(lesson.getId() + ".correct", lesson.getCorrect());
        prefsEditor.putInt(lesson.getId() + ".total", lesson.getTotal());
        prefsEditor.putString(lesson.getId() + ".award", lesson.getAward().name());
        prefsEditor.apply();
    }

    private void savePurchaseValueToPref(boolean clear) {
        getPreferenceEditObject().putBoolean(PURCHASE_KEY, clear).commit();
    }

    @Override
    public int getCount() {
        return listStorage.size();
    }

    @Override
    public Lesson getItem(int position) {
        return listStorage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder listViewHolder;
        Lesson lesson = getItem(position);
        // Child views are looked up only when a row is first inflated; recycled rows carry their
        // ViewHolder in the tag.
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutinflater.inflate(R.layout.lesson_row, parent, false);
            listViewHolder.award = convertView.findViewById(R.id.award);
            listViewHolder.header = convertView.findViewById(R.id.header);
            listViewHolder.description = convertView.findViewById(R.id.description);
            listViewHolder.score = convertView.findViewById(R.id.score);
            listViewHolder.reset = convertView.findViewById(R.id.reset);
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }

        listViewHolder.reset.setText(Html.fromHtml("<u>Reset</u>"));
        // The listener is set on every bind because a recycled row must capture the lesson now at
        // this position, not the one it showed before.
        listViewHolder.reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                reset(view, listViewHolder.score, listViewHolder.award, lesson);
            }
        });

        int score = lesson.getCorrect();
        int total = lesson.getTotal();
        listViewHolder.header.setText(lesson.getName());
        listViewHolder.description.setText(Html.fromHtml(lesson.getDescription()));
        listViewHolder.score.setText(score + "/" + total);
        // A count of -1 in either field marks a lesson with no stored result, so score and reset
        // are hidden; the else branch must show them again because a recycled row may have hidden
        // them.
        if (score == -1 || total == -1) {
            listViewHolder.score.setVisibility(View.INVISIBLE);
            listViewHolder.reset.setVisibility(View.INVISIBLE);
        } else {
            listViewHolder.score.setVisibility(View.VISIBLE);
            listViewHolder.reset.setVisibility(View.VISIBLE);
        }
        // An incomplete lesson shows book_locked when its id contains _extra and nothing is
        // purchased, otherwise book; any other award uses its own picture name. Example: id
        // unit_extra, NOT_COMPLETE, purchased false gives book_locked; with purchased true it
        // gives book.
        String path = lesson.getAward() == Award.NOT_COMPLETE ? lesson.getId().contains("_extra")&&!purchased?"book_locked":"book" : lesson.getAward().getPicture();
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(path, "drawable", context.getPackageName());
        listViewHolder.award.setImageResource(id);
        return convertView;
    }

    /**
     * Caches a row's child views so binding a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView header;
        TextView description;
        TextView score;
        ImageView award;
        TextView reset;
    }
}
