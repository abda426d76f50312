/*
 * Base screen for phrase lists with audio. loadWords turns category string arrays from the
 * resources into FavoriteItem rows, each with an audio key, and the click and play callbacks send
 * that key to playback. Playback first looks for a user recording under audioDir and otherwise
 * uses a bundled raw resource of the same name. One MediaPlayer and one MediaRecorder are held in
 * fields. Each new playback releases the previous player, completion and onStop release it again,
 * and onStop also ends any recording. slowMode only affects raw-resource playback and is cleared
 * when that playback completes.
 */
package com.master.languagemidu;

import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.master.languagemidu.adapter.WordAdapter;
import com.master.languagemidu.model.FavoriteItem;
import com.master.languagemidu.prefs.AppSettings;

import language.master.thailand.R;

public class AudioListActivity extends AdActivity implements MediaPlayer.OnCompletionListener,
        WordAdapter.OnWordActionListener, AdapterView.OnItemClickListener {

    protected WordAdapter adapter;
    protected ListView listView;
    protected List<FavoriteItem> wordList;
    protected TextView emptyView;
    /**
     * Folder for user recordings. A key k maps to audioDir + k + ".mp3", both for recording and
     * for the existence check in onPlayRequested.
     */
    protected String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIDU/";
    protected MediaPlayer mediaPlayer;
    protected MediaRecorder mediaRecorder = null;
    /**
     * isIdle flips on each recording start and stop. autoPlay comes from AppSettings in onCreate
     * and is passed to togglePlayback as its start flag. slowMode is set per play request.
     */
    protected boolean isIdle = true, autoPlay = true, recordingActive = false, slowMode;

    /**
     * A '#' anywhere in the category marks a word category, which changes both the resource naming
     * in resolveArrayId and the audio key scheme in loadWords.
     */
    private boolean isWordCategory(String category) {
        return category.contains("#");
    }

    /**
     * Returns 0 when no array has the derived name, and getStringArray then throws; loadWords
     * tolerates that only for the romanisation array. Example: "#fruit" with "Native" looks up
     * "fruitNative", while "animals" with "Native" looks up "animals_native".
     */
    private int resolveArrayId(boolean wordCategory, String target, String category) {
        Resources resources = this.getResources();
        String resourceName;
        // '#' categories use "<category><Target>", the others "<category>_<target>"
        if (wordCategory) {
            resourceName = category.replace("#", "") + target;
        } else {
            resourceName = category + "_" + target.toLowerCase();
        }
        return resources.getIdentifier(resourceName, "array", this.getPackageName());
    }

    /**
     * Sets media usage on API 21 and up, or the music stream below that. Slow mode sets speed 0.7
     * only on API 23 and up, where playback params exist; on older devices it has no effect.
     */
    private void applyAudioAttributes() {
        if (mediaPlayer == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            mediaPlayer.setAudioAttributes(audioAttributesBuilder.build());
            if (slowMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(0.7f));
            }
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Plays a recording from audioDir, releasing any earlier player first. An IOException, such as
     * a missing file, releases the new player and shows a toast.
     */
    private void startPlayback(String audioKey) {
        try {
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioDir + audioKey + ".mp3");
            // On completion, onCompletion releases this player.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            releasePlayer();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * MediaRecorder needs this order: source, then output format, then file and encoder, then
     * prepare and start. On any failure the recorder is released and dropped, and neither flag
     * changes.
     */
    private void startRecording(String audioKey) {
        try {
            File fileStorage = new File(audioDir);
            if (!fileStorage.exists()) {
                // mkdir creates only the last folder level, and its result is not checked.
                fileStorage.mkdir();
            }
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // This is the same path that startPlayback reads and that onPlayRequested checks, so a
            // finished recording is played instead of the bundled audio.
            mediaRecorder.setOutputFile(audioDir + audioKey + ".mp3");
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordingActive = true;
            isIdle = !isIdle;
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            mediaRecorder = null;
        }
    }

    private void stopPlayback() {
        releasePlayer();
    }

    /**
     * Does nothing when no recorder exists. stop() can throw, for example right after start, so
     * the catch still releases and drops the recorder and flips isIdle to match the normal path.
     */
    private void stopRecording() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                isIdle = !isIdle;
            }
        } catch (Exception ex) {
            mediaRecorder.release();
            mediaRecorder = null;
            isIdle = !isIdle;
            ex.printStackTrace();
        }
    }

    /**
     * MediaPlayer.create prepares the player itself and returns null on failure, so the null check
     * must stay before start. The caller chooses the completion listener; playWordAudio passes
     * this activity.
     */
    protected final void playRawResource(int audioResId, MediaPlayer.OnCompletionListener completionListener) {
        if (mediaPlayer != null) {
            releasePlayer();
        }
        mediaPlayer = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/raw/" + audioResId));
        applyAudioAttributes();
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.start();
    }

    /**
     * Looks up a raw resource by name and returns 0 when none exists; playWordAudio treats 0 as no
     * bundled audio.
     */
    public int rawResourceId(String key) {
        System.out.println("audio " + key);
        int k = this.getResources().getIdentifier(key, "raw", this.getPackageName());
        System.out.println("k " + k);
        return k;
    }

    /**
     * The foreign and native arrays must exist, and the native array must be at least as long as
     * the foreign one, because the loop runs over the foreign length. A missing romanisation array
     * leaves every romanisation empty. Non-word categories get type 0 and keys counted from 1, so
     * "animals" at index 0 gives "animals1".
     */
    protected List<FavoriteItem> loadWords(String category) {
        List<FavoriteItem> words = new ArrayList<>();
        boolean wordCategory = isWordCategory(category);
        int length;
        String[] foreignWords = getResources().getStringArray(resolveArrayId(wordCategory, "Foreign", category));
        String[] nativeWords = getResources().getStringArray(resolveArrayId(wordCategory, "Native", category));
        String[] romanizedWords = null;
        try {
            romanizedWords = getResources().getStringArray(resolveArrayId(wordCategory, "Romanisation", category));
        } catch (Exception e) {
            System.out.println("ko co");
        }
        length = foreignWords.length;
        for (int i = 0; i < length; i++) {
            FavoriteItem item;
            if (wordCategory) {
                final String foreignText = foreignWords[i];
                final String nativeText = nativeWords[i];
                final String romanizedText = romanizedWords == null ? "" : romanizedWords[i];
                // The removals are case-sensitive and run before lowercasing. Example: "#fruit" at
                // index 0 gives "cat_fruit0". Word keys count from 0.
                final String audioKey = ("cat_" + category.replace("house", "").replace("nature", "").replace("human", "")
                        .replace("hobbies", "").replace("word", "").replace("occupations", "").replace("#", "").toLowerCase()) + i;
                item = new FavoriteItem(foreignText, nativeText, romanizedText, audioKey, 1);
            } else {
                final String foreignText = foreignWords[i];
                final String nativeText = nativeWords[i];
                final String romanizedText = romanizedWords == null ? "" : romanizedWords[i];
                final String audioKey = category + (i + 1);
                item = new FavoriteItem(foreignText, nativeText, romanizedText, audioKey, 0);
            }
            words.add(item);
        }
        return words;
    }

    /**
     * Expects the layout with recycleView and tvEmpty to be set already. An existing wordList is
     * kept; only a null one is replaced.
     */
    protected void bindViews() {
        listView = findViewById(R.id.recycleView);
        listView.setOnItemClickListener(this);
        emptyView = findViewById(R.id.tvEmpty);
        if (wordList == null) {
            wordList = new ArrayList<>();
        }
    }

    /**
     * onPlayRequested passes autoPlay as startPlaying, so with auto play off a tap on a recorded
     * word stops playback instead of starting it.
     */
    protected void togglePlayback(boolean startPlaying, String audioKey) {
        if (startPlaying) {
            startPlayback(audioKey);
        } else {
            stopPlayback();
        }
    }

    protected void toggleRecording(boolean startRecording, String audioKey) {
        if (startRecording) {
            startRecording(audioKey);
        } else {
            stopRecording();
        }
    }

    /**
     * Does nothing when no player exists, so it can be called again after completion or from
     * onStop.
     */
    protected final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
        }
    }

    /**
     * Empty keys are ignored. A missing raw resource shows a toast only when
     * FeatureGate.isEnabled() is true; otherwise nothing happens.
     */
    protected void playWordAudio(String key) {
        if (!TextUtils.isEmpty(key)) {
            int audioResId = rawResourceId(key);
            if (audioResId != 0) {
                playRawResource(audioResId, this);
            } else if (FeatureGate.isEnabled()) {
                Toast.makeText(this, "Audio will be updated in the future!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does nothing unless FeatureGate.isEnabled() is true. A recording under audioDir is played
     * through togglePlayback at normal speed. Otherwise a normal-speed request shows the
     * title_record_settings string as a toast, and the raw resource plays, slowed when
     * slowPlayback is set.
     */
    @Override
    public void onPlayRequested(FavoriteItem item, int position, boolean slowPlayback) {
        if (FeatureGate.isEnabled()) {
            final boolean fileExists = (new File(audioDir + item.audioKey + ".mp3")).exists();
            if (fileExists) {
                togglePlayback(autoPlay, item.audioKey);
            } else {
                if (!slowPlayback) {
                    Toast.makeText(this, getString(R.string.title_record_settings), Toast.LENGTH_SHORT).show();
                }
                slowMode = slowPlayback;
                playWordAudio(item.audioKey);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing slowMode here keeps the next normal play at full speed.
        slowMode = false;
        releasePlayer();
    }

    /**
     * The layout's Toolbar becomes the action bar, with the title and the Up arrow.
     */
    protected void setupToolbar(String title) {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // autoPlay is read once here, so a changed setting applies the next time the screen is
        // created.
        autoPlay = new AppSettings(this).getAutoPlayAudio();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FavoriteItem wordItem = (FavoriteItem) parent.getAdapter().getItem(position);
        adapter.setSelectedPosition(position);
        if (FeatureGate.isEnabled()) {
            System.out.println(wordItem.audioKey + position);
            playWordAudio(wordItem.audioKey);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in setupToolbar closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player and ends any recording so neither stays active while the screen is
        // hidden.
        releasePlayer();
        stopRecording();
    }
}
