/*
 * Adapts an array of answer strings to result_row views, rendering each string as HTML into the
 * row's answer TextView. Rows are recycled through a ViewHolder kept in the view tag, so the
 * lookup happens only when a row is first inflated.
 */
package com.dorverio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorverio.R;

public class ResultsAdapter extends BaseAdapter {
    private LayoutInflater layoutinflater;
    private String[] listStorage;

    public ResultsAdapter(Context context, String[] answers) {
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The array is kept as passed, so changes the caller makes to it appear on the next bind.
        listStorage = answers;
    }

    @Override
    public int getCount() {
        return listStorage.length;
    }

    @Override
    public String getItem(int position) {
        return listStorage[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder listViewHolder;
        String answer = getItem(position);
        if (convertView == null) {
            listViewHolder = new ViewHolder();
            convertView = layoutinflater.inflate(R.layout.result_row, parent, false);
            listViewHolder.textAnswer = convertView.findViewById(R.id.answer);
            // Storing the holder in the tag lets the else branch recover it when the view is
            // reused.
            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ViewHolder) convertView.getTag();
        }

        // Each answer is parsed as HTML, so markup in it is formatted rather than shown as text.
        listViewHolder.textAnswer.setText(Html.fromHtml(answer));
        return convertView;
    }

    static class ViewHolder {
        TextView textAnswer;
    }
}
