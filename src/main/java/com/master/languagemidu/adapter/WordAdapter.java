/*
 * Renders word rows for a list screen and keeps the favourites list in AppSettings as JSON. The
 * adapter shares the caller's list, so filter rewrites that list in place from a snapshot taken on
 * the first search, and bindRow highlights the current filter in each title. Row buttons toggle a
 * favourite and save the whole list, open RecordActivity, copy the foreign text, or forward normal
 * and slow play requests to the OnWordActionListener. setSelectedPosition marks one row as
 * expanded and redraws every row.
 */
package com.master.languagemidu.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.master.languagemidu.RecordActivity;
import com.master.languagemidu.model.FavoriteItem;
import com.master.languagemidu.prefs.AppSettings;
import com.master.languagemidu.prefs.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import language.master.thailand.R;

public class WordAdapter extends ArrayAdapter<FavoriteItem> {
    private Gson gson;
    private Type listType;
    private AppSettings settings;
    /**
     * listFav holds the favourites loaded from settings. words is the list passed to the
     * constructor and shown on screen. allWords is the snapshot that filter restores from.
     */
    private List<FavoriteItem> listFav, words, allWords;
    /**
     * Lowercased current search phrase; an empty or null value means no highlighting.
     */
    private String filter;

    /**
     * An empty stored favourites string starts an empty list; any other value is parsed as a JSON
     * list of FavoriteItem.
     */
    public WordAdapter(Context context, List<FavoriteItem> nWords) {
        super(context, 0, nWords);
        words = nWords;
        gson = new Gson();
        listType = new TypeToken<List<FavoriteItem>>() {
        }.getType();
        settings = new AppSettings(context);
        String listFavorite = settings.getFavorite();
        if (!TextUtils.isEmpty(listFavorite)) {
            listFav = gson.fromJson(listFavorite, listType);
        } else {
            listFav = new ArrayList<>();
        }
    }

    /**
     * Only the first match is styled, in bold red. Example: "Red apple" with "apple" gives start 4
     * and end 9. With no match the view is left unchanged.
     */
    private void highlightMatch(TextView textView, String result, String phrase) {
        final int start = result.toLowerCase(Locale.US).indexOf(phrase.toLowerCase(Locale.US));
        final int end = start + phrase.length();
        if (start != -1) {
            try {
                Spannable spannablePhrase = new SpannableString(result);
                ColorStateList highlightColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{AppUtils.getColor(getContext(), R.color.red)});
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, highlightColor, null);
                spannablePhrase.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannablePhrase);
            } catch (Exception ex) {
                textView.setText(result);
            }
        }
    }

    /**
     * The first call snapshots the full list into allWords, and every later search filters that
     * snapshot. An empty phrase restores it. Only nativeText is matched.
     */
    public void filter(String textSearch) {
        if (allWords == null) {
            allWords = new ArrayList<>();
            allWords.addAll(words);
        }
        Locale locale = Locale.getDefault();
        final String searchPhrase = textSearch.toLowerCase(locale);
        // words is the adapter's backing list, so clearing and refilling it in place changes what
        // the ArrayAdapter shows.
        words.clear();
        filter = searchPhrase;

        if (searchPhrase.length() == 0) {
            words.addAll(allWords);
        } else {
            for (FavoriteItem wp : allWords) {
                try {
                    // Rows whose nativeText throws here, such as a null text, are skipped.
                    if (wp.nativeText.toLowerCase(locale).contains(searchPhrase)) {
                        words.add(wp);
                    }
                } catch (Exception e) {
                    System.out.println("Exception "+wp.nativeText);
                }

            }
        }
        notifyDataSetChanged();
    }

    /**
     * The index label counts from 0, so the first row shows "0. ". A romanisation shows in its own
     * view and turns the foreign text blue, and the foreign text is hidden when it equals the
     * native text.
     */
    void bindRow(ViewHolder holder, final FavoriteItem wordItem, int position) {

        if (selectedPosition == position) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.courseLayout.setBackgroundResource(R.drawable.bg_cardview_selected);
        } else {
            holder.courseLayout.setBackgroundResource(R.drawable.bg_cardview);
            holder.infoLayout.setVisibility(View.GONE);
        }
        holder.indexView.setText(position + ". ");
        try {
            if (!TextUtils.isEmpty(filter)) {
                highlightMatch(holder.titleView, wordItem.nativeText, filter);
            } else {
                holder.titleView.setText(wordItem.nativeText);
            }
        } catch (Exception e) {
        }


        if (!TextUtils.isEmpty(wordItem.romanisation)) {
            holder.pinView.setVisibility(View.VISIBLE);
            holder.pinView.setText(wordItem.romanisation);
            holder.koView.setTextColor(AppUtils.getColor(getContext(), R.color.word_blue));
        } else {
            holder.koView.setTextColor(AppUtils.getColor(getContext(), R.color.black));
            holder.pinView.setVisibility(View.GONE);
        }
        if (wordItem.foreign.equals(wordItem.nativeText)) {
            holder.koView.setVisibility(View.GONE);
        } else {
            holder.koView.setVisibility(View.VISIBLE);
        }
        holder.koView.setText(wordItem.foreign);
        boolean isFav = AppUtils.isFavorite(wordItem, listFav);
        holder.favIcon.setImageResource(isFav ? R.drawable.ic_fav_active : R.drawable.ic_fav);

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.detail_adapter, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FavoriteItem wordItem = words.get(position);
        final ViewHolder holder = viewHolder;
        viewHolder.favIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // contains and remove rely on FavoriteItem.equals, and each toggle rewrites the
                // whole favourites JSON.
                if (!listFav.contains(wordItem)) {
                    holder.favIcon.setImageResource(R.drawable.ic_fav_active);
                    listFav.add(wordItem);
                } else {
                    holder.favIcon.setImageResource(R.drawable.ic_fav);
                    listFav.remove(wordItem);
                }
                settings.setFavorite(gson.toJson(listFav, listType));
            }
        });
        viewHolder.recordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RecordActivity.class);
                // RecordActivity receives the foreign, romanisation and native text joined by '~'.
                intent.putExtra("words", wordItem.foreign + "~" + wordItem.romanisation + "~" + wordItem.nativeText);
                intent.putExtra("audio", wordItem.audioKey);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        viewHolder.copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("phrase", wordItem.foreign);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "Copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        // Slow play needs playback speed control, which AudioListActivity applies only on API 23
        // and up, so the button is hidden below that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            viewHolder.slowIcon.setVisibility(View.GONE);
        }
        viewHolder.slowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWordActionListener != null) {
                    onWordActionListener.onPlayRequested(wordItem, position, true);
                }

            }
        });
        viewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWordActionListener != null) {
                    onWordActionListener.onPlayRequested(wordItem, position, false);
                }
            }
        });
        bindRow(viewHolder, wordItem, position);
        return convertView;
    }

    public void setActionListener(OnWordActionListener onWordActionListener) {
        this.onWordActionListener = onWordActionListener;
    }

    private OnWordActionListener onWordActionListener;


    /**
     * Redraws every row so the previously selected row collapses.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();

    }

    /**
     * -1 means that no row is expanded.
     */
    private int selectedPosition = -1;

    public static class ViewHolder {
        private LinearLayout infoLayout, courseLayout;
        private TextView pinView, koView, titleView, indexView;
        private ImageView favIcon, copyIcon, playIcon, slowIcon, recordIcon;

        ViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tvTitle);
            pinView = itemView.findViewById(R.id.tvPin);
            koView = itemView.findViewById(R.id.tvKo);
            indexView = itemView.findViewById(R.id.tvIndex);
            favIcon = itemView.findViewById(R.id.imgView);
            // The favourite icon is tinted by multiplying it with red.
            favIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.red),
                    PorterDuff.Mode.MULTIPLY);
            recordIcon = itemView.findViewById(R.id.imgRecord);
            playIcon = itemView.findViewById(R.id.imgPlay);
            slowIcon = itemView.findViewById(R.id.imgPlaySlow);
            copyIcon = itemView.findViewById(R.id.imgCopy);
            infoLayout = itemView.findViewById(R.id.llInfo);
            courseLayout = itemView.findViewById(R.id.rlCourse);
        }
    }

    /**
     * slow tells the listener whether the slow button or the normal play button was pressed.
     */
    public interface OnWordActionListener {
        void onPlayRequested(FavoriteItem item, int position, boolean slow);
    }

}
