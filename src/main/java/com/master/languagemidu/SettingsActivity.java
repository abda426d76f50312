/*
 * Shows the language list and the auto-play check box, both read from and written straight to
 * AppSettings. Picking a language also rebuilds the app from MainActivity.
 */
package com.master.languagemidu;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.master.languagemidu.prefs.AppSettings;

import language.master.thailand.R;

/**
 * The app's language, which restarts MainActivity in it, and whether the lists play the user's
 * own recordings.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_screen);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final AppSettings settings = new AppSettings(this);
        // language_codes and language_names are matched by index, so position 1 in the list stores
        // codes[1]; both arrays must keep the same order and length.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        ListView languages = findViewById(R.id.lvLanguages);
        languages.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.language_names)));
        // The stored index, not the stored code, decides which row starts checked.
        languages.setItemChecked(settings.getLangIndex(), true);
        languages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code and the index are saved together, so the next visit checks the same
                // row.
                settings.setLang(codes[position]);
                settings.setLangIndex(position);
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops every activity of the task, this one included.
                // MainActivity therefore starts afresh, and nothing built in the old language
                // stays on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        CheckBox autoPlay = findViewById(R.id.cbAutoPlay);
        autoPlay.setChecked(settings.getAutoPlayAudio());
        autoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setAutoPlayAudio(isChecked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes this screen; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
