/*
 * A recording screen for one word. The three texts come from the "words" extra and the audio key
 * from the "audio" extra, and all three buttons drive the recorder and players inherited from
 * AudioListActivity, keyed by that one audio key.
 */
package com.master.languagemidu;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import language.master.thailand.R;

/**
 * Records the user's voice for one word into audioDir as "<audioKey>.mp3", plays it back, and
 * plays the bundled audio. The "words" extra holds foreign, romanisation and native text joined
 * by '~'.
 */
public class RecordActivity extends AudioListActivity {
    private String audioKey;
    private Button recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_screen);
        // The -1 limit keeps trailing empty parts, so "a~b~" still yields three entries; the extra
        // must hold at least two '~' for words[2] to exist.
        String[] words = getIntent().getStringExtra("words").split("~", -1);
        audioKey = getIntent().getStringExtra("audio");
        setupToolbar(getString(R.string.record));
        ((TextView) findViewById(R.id.tvForeign)).setText(words[0]);
        ((TextView) findViewById(R.id.tvRoman)).setText(words[1]);
        ((TextView) findViewById(R.id.tvNative)).setText(words[2]);
        recordButton = findViewById(R.id.btnRecord);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked only when starting. Without RECORD_AUDIO, the tap just
                // requests it with request code 1 and records nothing, so the user taps again
                // after granting. A tap while recording always reaches the stop.
                if (isIdle && ActivityCompat.checkSelfPermission(RecordActivity.this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }
                toggleRecording(isIdle, audioKey);
                // isIdle is read after toggleRecording has changed it, so the label names the next
                // action: Stop while recording, and Record once stopped.
                recordButton.setText(isIdle ? R.string.record : R.string.stop);
            }
        });
        findViewById(R.id.btnPlayMine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback(true, audioKey);
            }
        });
        findViewById(R.id.btnPlayOriginal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordAudio(audioKey);
            }
        });
    }
}
