/*
 * Lists the saved favorite words. onCreate reads a JSON string from AppSettings, turns it into a
 * List<FavoriteItem> with Gson and passes that list to a WordAdapter on the inherited list view.
 * When the list has no items, the empty view is made visible. Parsing happens first, inside a try
 * block, and the toolbar and view setup run after it, outside that block.
 */
package com.master.languagemidu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.master.languagemidu.adapter.WordAdapter;
import com.master.languagemidu.model.FavoriteItem;
import com.master.languagemidu.prefs.AppSettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import language.master.thailand.R;

public class FavActivity extends AudioListActivity {
    private List<FavoriteItem> favorites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_screen);
        try {
            Gson gson = new Gson();
            // The anonymous subclass keeps the full generic type at runtime, so Gson builds
            // FavoriteItem objects instead of generic maps.
            TypeToken<List<FavoriteItem>> token = new TypeToken<List<FavoriteItem>>() {
            };
            Type type = token.getType();
            String favoriteJson = new AppSettings(this).getFavorite();
            // TextUtils.isEmpty is true for both null and "", so a missing favorites entry becomes
            // an empty list rather than a parse.
            if (!TextUtils.isEmpty(favoriteJson)) {
                favorites = gson.fromJson(favoriteJson, type);
            } else {
                favorites = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupToolbar(getString(R.string.favorites));
        bindViews();
        adapter = new WordAdapter(this, favorites);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        if (favorites.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
