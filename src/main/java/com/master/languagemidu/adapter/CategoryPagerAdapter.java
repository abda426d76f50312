/*
 * Splits parallel title and id arrays into two lists by whether the id contains '#'. It serves
 * them as two category-grid fragments, with tab titles taken from string resources.
 */
package com.master.languagemidu.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.master.languagemidu.CategoryFragment;

import java.util.ArrayList;
import java.util.List;

import language.master.thailand.R;

/**
 * Two pages: the phrase categories (ids without '#'), then the word categories (ids with '#').
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<String> phraseTitles = new ArrayList<>(), phraseIds = new ArrayList<>();
    private List<String> wordTitles = new ArrayList<>(), wordIds = new ArrayList<>();

    public CategoryPagerAdapter(Context context, FragmentManager fm, String[] titles, String[] ids) {
        // With this behaviour only the page on screen is resumed; the other page stays started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        // titles[i] must name ids[i], and titles needs at least as many entries as ids. Order
        // within each page follows the arrays; for example, ids {"greetings", "#humanFamily"} put
        // greetings on page 0 and #humanFamily on page 1.
        for (int i = 0; i < ids.length; i++) {
            boolean isWord = ids[i].contains("#");
            (isWord ? wordTitles : phraseTitles).add(titles[i]);
            (isWord ? wordIds : phraseIds).add(ids[i]);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? CategoryFragment.newInstance(phraseTitles, phraseIds)
                : CategoryFragment.newInstance(wordTitles, wordIds);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_phrases : R.string.tab_words);
    }
}
