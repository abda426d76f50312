/*
 * Builds one searchable list from every category in the default category array, and narrows it on
 * each keystroke through the adapter's filter.
 */
package com.master.languagemidu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.master.languagemidu.adapter.WordAdapter;

import language.master.thailand.R;

/**
 * All words of all categories in one list, filtered by native text as the user types.
 */
public class SearchActivity extends AudioListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_screen);
        setupToolbar(getString(R.string.search));
        bindViews();
        // Words are appended category by category in the array's order, into the inherited
        // wordList that the adapter below wraps.
        for (String cate : getResources().getStringArray(R.array.cates_default)) {
            wordList.addAll(loadWords(cate));
        }
        adapter = new WordAdapter(this, wordList);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is filtered again after every edit; clearing the box
                // brings the full list back.
                adapter.filter(s.toString());
            }
        });
    }
}
