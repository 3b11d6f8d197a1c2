/*
 * Feeds a list of suggestion words to an AdapterView and renders each one in a SuggestTextView
 * that highlights the current keyword in grey. setKeyword and setWords only change stored state
 * and do not notify observers. The visible rows therefore change only on the next redraw or after
 * notifyDataSetChanged is called.
 */
package com.lantalio.qinghu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.view.SuggestTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchWordsAdapter extends BaseAdapter {
    private String keyword;
    private List<String> words = new ArrayList<String>();
    private Context context;

    public SearchWordsAdapter(Context context) {
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Copies the words into the adapter's own list, so later changes to the caller's list do not
     * affect the rows; a null argument makes addAll throw.
     */
    public void setWords(List<String> words) {
        this.words.clear();
        this.words.addAll(words);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int i) {
        return words.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, any recycled view may be offered for any position.
        return 0;
    }

    //view可复用
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled view that has no R.id.tv child is dropped and a fresh row is inflated, so
        // only views built from this row layout are reused.
        if (convertView == null || convertView.findViewById(R.id.tv) == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.search_net_words_item, parent, false);
        }

        SuggestTextView textView = (SuggestTextView) convertView.findViewById(R.id.tv);
        // A position at or past the current word count leaves the row's text as it was instead of
        // throwing.
        if (i < words.size()) {
            textView.highlightText(words.get(i), keyword, Color.parseColor("#9a9a9a"));
        }

        return convertView;
    }
}
