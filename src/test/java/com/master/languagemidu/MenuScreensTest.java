/*
 * Robolectric checks of the screens reached from the main menu and from a word row: recording,
 * search and settings. Every test first starts MainActivity offline, and word lists are opened
 * through WordListTest's helpers.
 */
package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.master.languagemidu.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import language.master.thailand.R;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void startOffline() {
        main = TestHost.startOffline();
    }

    /**
     * Clicks the menu item on the main screen and returns the intent it started, or null if it
     * started none.
     */
    private Intent menu(int itemId) {
        shadowOf(main).clickMenuItem(itemId);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void recordScreenRecordsStopsAndAnswersAMissingRecording() {
        DetailActivity list = WordListTest.openCategory("greetings", "Greetings");
        WordListTest.row(list, 0).findViewById(R.id.imgRecord).performClick();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("สวัสดี", ((TextView) record.findViewById(R.id.tvForeign)).getText().toString());
        assertEquals("Hello", ((TextView) record.findViewById(R.id.tvNative)).getText().toString());
        Button button = record.findViewById(R.id.btnRecord);

        // Without the permission, the first tap only requests it, and no recorder exists.
        button.performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(record).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(record.mediaRecorder);

        // After the grant, one tap starts a recorder and shows Stop; the next tap stops it, clears
        // the field and shows Record again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        button.performClick();
        assertNotNull(record.mediaRecorder);
        assertEquals("Stop", button.getText().toString());
        button.performClick();
        assertNull(record.mediaRecorder);
        assertEquals("Record", button.getText().toString());

        // The host's MediaPlayer fails on the missing file as a phone's does.
        ShadowMediaPlayer.addException(DataSource.toDataSource(record.audioDir + "greetings1.mp3"), new IOException("no file"));
        // When the player cannot open the user's own recording of greetings1, pressing play ends
        // in the "Error" toast.
        record.findViewById(R.id.btnPlayMine).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersAllWordsByNativeTextAndAnEmptyQueryShowsAll() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, menu(R.id.action_search)).setup().get();
        // The unfiltered list holds every word of every category, over 100 in all.
        int all = search.listView.getAdapter().getCount();
        assertTrue(all > 100);
        EditText query = search.findViewById(R.id.etSearch);

        // "moth" matches "Mother" despite the capital letter, and matches nothing else. The span
        // from 0 to 4 covers exactly the four matched characters.
        query.setText("moth");
        assertEquals(1, search.listView.getAdapter().getCount());
        TextView title = WordListTest.row(search, 0).findViewById(R.id.tvTitle);
        assertEquals("Mother", title.getText().toString());
        Spanned highlighted = (Spanned) title.getText();
        TextAppearanceSpan span = highlighted.getSpans(0, 6, TextAppearanceSpan.class)[0];
        assertEquals(0, highlighted.getSpanStart(span));
        assertEquals(4, highlighted.getSpanEnd(span));

        // An empty query restores the full count.
        query.setText("");
        assertEquals(all, search.listView.getAdapter().getCount());
    }

    @Test
    public void pickingThaiRestartsInThaiAndAutoPlayOffKeepsOwnRecordingsSilent() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, menu(R.id.action_settings)).setup().get();
        ListView languages = settings.findViewById(R.id.lvLanguages);
        // Row 1 of the language list stores the code "th" and the index 1.
        shadowOf(languages).performItemClick(1);
        assertEquals("th", new AppSettings(context).getLang());
        assertEquals(1, new AppSettings(context).getLangIndex());

        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Built from the restart intent, the main screen shows both the first tab and the first
        // category tile in Thai.
        MainActivity thai = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("วลี", ((TabLayout) thai.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        RecyclerView phrases = (RecyclerView) thai.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("ทักทาย", ((TextView) phrases.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // This click unticks auto-play. A recording file is then created for greetings1, so that
        // an own recording exists for row 0.
        settings.findViewById(R.id.cbAutoPlay).performClick();
        DetailActivity list = WordListTest.openCategory("greetings", "Greetings");
        File recording = new File(list.audioDir, "greetings1.mp3");
        recording.getParentFile().mkdirs();
        recording.createNewFile();
        // Every source gets a 1000 ms duration so that the player could be prepared; with
        // auto-play off, the tap still leaves mediaPlayer null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        WordListTest.row(list, 0).findViewById(R.id.imgPlay).performClick();
        assertNull(list.mediaPlayer);
    }
}
