/*
 * Shows the word list for one category: it reads the category key and title from the launching
 * intent, sets up the toolbar and the inherited views, then fills the list through a WordAdapter
 * that reports actions back to this screen.
 */
package com.master.languagemidu;

import android.os.Bundle;

import com.master.languagemidu.adapter.WordAdapter;

import language.master.thailand.R;

public class DetailActivity extends AudioListActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        // A launch without extras leaves bundle null; the exception is printed and the list is
        // never given an adapter.
        try {
            Bundle bundle = getIntent().getExtras();
            String cate = bundle.getString("cate");
            String title = bundle.getString("cateNavite");
            setupToolbar(title);
            bindViews();
            adapter = new WordAdapter(DetailActivity.this, loadWords(cate));
            adapter.setActionListener(this);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
