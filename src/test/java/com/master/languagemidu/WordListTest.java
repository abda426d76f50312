/*
 * Robolectric checks of the word-list screens built on AudioListActivity: rows, banner, playback,
 * favourites, copy and the bundled data. Rows are obtained by forcing a layout on a 480 by 4000
 * pixel list. Media runs on a shadow MediaPlayer that also keeps a playback speed. openCategory
 * and row are package-visible so that MenuScreensTest can reuse them.
 */
package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.master.languagemidu.model.FavoriteItem;
import com.master.languagemidu.prefs.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import language.master.thailand.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WordListTest.SpeedMediaPlayer.class)
public class WordListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The host's MediaPlayer keeps no playback speed of its own; this one does. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts as a fresh PlaybackParams; setPlaybackParams keeps the given object itself.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    @Before
    public void playEverySource() {
        // Each data source gets MediaInfo with a 1000 ms duration and no preparation delay, so any
        // source the activity sets can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static <T extends AudioListActivity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The extras are "cate", the category id, and "cateNavite", the title the list shows in its
     * toolbar.
     */
    static DetailActivity openCategory(String cate, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("cate", cate).putExtra("cateNavite", title);
        return open(DetailActivity.class, intent);
    }

    /** The list's row at position, laid out afresh as the screen draws it. */
    static View row(AudioListActivity activity, int position) {
        ListView list = activity.findViewById(R.id.recycleView);
        // Exact specs make the ListView create children for the rows that fit into 4000 px.
        // getChildAt counts visible children, which equals the position only while the list is
        // scrolled to the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static DataSource raw(AudioListActivity activity, String key) {
        // The expected source for bundled audio: an android.resource URI with the numeric raw id
        // that rawResourceId gives for the key.
        return DataSource.toDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/raw/" + activity.rawResourceId(key)));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerFollowsTheStoredFlag() {
        ViewGroup banner = openCategory("greetings", "Greetings").findViewById(R.id.banner);
        // With the flag at its default, the container holds an AdView; after "0" is stored, a
        // newly opened list gets none.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        new AppSettings(context).setShowBanner("0");
        banner = openCategory("greetings", "Greetings").findViewById(R.id.banner);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void tappingATileOpensItsWordListUnderItsName() {
        MainActivity main = TestHost.startOffline();
        RecyclerView words = (RecyclerView) main.getSupportFragmentManager().getFragments().get(1).getView();
        // The first tile on the words page is the #humanFamily category, whose list has three
        // entries.
        words.getChildAt(0).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("#humanFamily", intent.getStringExtra("cate"));
        DetailActivity detail = open(DetailActivity.class, intent);
        assertEquals("Family", detail.getSupportActionBar().getTitle().toString());
        assertEquals(3, detail.listView.getAdapter().getCount());
    }

    @Test
    public void rowShowsItsTextsAndATapOpensItsPanelAndPlaysIt() {
        DetailActivity activity = openCategory("greetings", "Greetings");
        View first = row(activity, 0);
        // The index label is the zero-based position followed by ". ".
        assertEquals("0. ", text(first, R.id.tvIndex));
        assertEquals("Hello", text(first, R.id.tvTitle));
        assertEquals("สวัสดี", text(first, R.id.tvKo));
        assertEquals("sà-wàt-dii", text(first, R.id.tvPin));

        // A tap opens the panel of that row only, and plays the bundled greetings1 audio because
        // no own recording exists.
        activity.listView.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.llInfo).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.llInfo).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(raw(activity, "greetings1"), shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void playPrefersTheOwnRecordingAndSlowPlaysTheBundledAudioSlower() throws Exception {
        DetailActivity activity = openCategory("#humanFamily", "Family");
        File recording = new File(activity.audioDir, "cat_family0.mp3");
        recording.getParentFile().mkdirs();
        recording.createNewFile();

        // When a file named after the key exists in audioDir, play uses that file; a second tap on
        // the same button ends the first player.
        row(activity, 0).findViewById(R.id.imgPlay).performClick();
        assertEquals(DataSource.toDataSource(recording.getPath()), shadowOf(activity.mediaPlayer).getDataSource());
        MediaPlayer first = activity.mediaPlayer;
        row(activity, 0).findViewById(R.id.imgPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // Row 1 has no own recording; its slow play sets the bundled audio at speed 0.7.
        row(activity, 1).findViewById(R.id.imgPlaySlow).performClick();
        assertEquals(raw(activity, "cat_family1"), shadowOf(activity.mediaPlayer).getDataSource());
        assertEquals(0.7f, activity.mediaPlayer.getPlaybackParams().getSpeed(), 0.001f);
    }

    @Test
    public void aWordWithoutAudioSaysSo() {
        DetailActivity activity = openCategory("greetings", "Greetings");
        // A key with no raw resource gives this toast instead of playing.
        activity.playWordAudio("nosuchword1");
        assertEquals("Audio will be updated in the future!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartKeepsAFavouriteThatTheFavouritesScreenLists() {
        FavActivity empty = open(FavActivity.class, new Intent(context, FavActivity.class));
        // With no favourites stored, the screen shows its empty label.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmpty).getVisibility());

        // The heart on row 1 stores "Thank you", and the favourites screen opened from the main
        // menu lists just that item. Its own heart then removes the item, so a fresh favourites
        // screen is empty again.
        row(openCategory("greetings", "Greetings"), 1).findViewById(R.id.imgView).performClick();
        MainActivity main = TestHost.startOffline();
        shadowOf(main).clickMenuItem(R.id.action_fav);
        FavActivity favourites = open(FavActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Favourites", favourites.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, favourites.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(1, favourites.listView.getAdapter().getCount());
        assertEquals("Thank you", text(row(favourites, 0), R.id.tvTitle));

        row(favourites, 0).findViewById(R.id.imgView).performClick();
        assertEquals(View.VISIBLE, open(FavActivity.class, new Intent(context, FavActivity.class)).findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void copyPutsTheThaiTextOnTheClipboard() {
        // The copy button of row 2 puts that row's Thai text on the clipboard as the first clip
        // item.
        row(openCategory("greetings", "Greetings"), 2).findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals("ลาก่อน", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void everyCategoryHasThaiWordsAudioAndAPicture() {
        DetailActivity activity = openCategory("greetings", "Greetings");
        for (String cate : context.getResources().getStringArray(R.array.cates_default)) {
            List<FavoriteItem> words = activity.loadWords(cate);
            assertTrue(cate, words.size() >= 2);
            for (FavoriteItem word : words) {
                // Every foreign text may hold only characters of the Thai Unicode block, U+0E00 to
                // U+0E7F, and spaces; every native text must be non-empty.
                assertTrue(cate, word.foreign.matches("[\\u0E00-\\u0E7F ]+") && !word.nativeText.isEmpty());
                assertTrue(word.audioKey, activity.rawResourceId(word.audioKey) != 0);
            }
            // Each category needs a drawable named after its id, lowercased and without '#'; for
            // example, #humanFamily needs humanfamily.
            assertTrue(cate, context.getResources().getIdentifier(cate.toLowerCase().replace("#", ""), "drawable", context.getPackageName()) != 0);
        }
    }
}
