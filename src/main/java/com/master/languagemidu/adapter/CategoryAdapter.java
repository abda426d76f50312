/*
 * Binds parallel lists of titles and image names to grid cells. Position i uses titles[i] and
 * imageNames[i], so the image list must be at least as long as the title list. The drawable name
 * is the image name lowercased with '#' removed, and a click reports the raw image name as the
 * category.
 */
package com.master.languagemidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.master.languagemidu.prefs.AppUtils;

import language.master.thailand.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCategoryClickListener{
        void onCategoryClick(String title, String category);
    };

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position, and onCreateViewHolder receives that type in its parameter named position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    private OnCategoryClickListener listener;
    private List<String> titles;
    private List<String> imageNames;

    public CategoryAdapter(List<String> items, List<String> images) {
        this.titles = items;
        this.imageNames = images;
    }

    private void bindHolder(CategoryViewHolder holder, String text, String imageName, int imageId) {
        holder.bind(text, imageName, imageId);
    }

    @Override
    public int getItemCount() {
        // The count follows titles only, and null titles give an empty grid.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String text = titles.get(position);
        // Example: "#Fruit" looks up the drawable "fruit"; an unknown name gives id 0.
        bindHolder(((CategoryViewHolder) holder), text, imageNames.get(position), holder.itemView.getContext().getResources()
                .getIdentifier(imageNames.get(position).toLowerCase().replace("#", ""), "drawable",  holder.itemView.getContext().getPackageName()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_adapter, parent, false);
        return new CategoryViewHolder(parent.getContext(), view, listener);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        String currentTitle;
        String currentImage;
        ImageView imageView;
        protected OnCategoryClickListener listener;

        CategoryViewHolder(Context context, View itemView,OnCategoryClickListener listener) {
            super(itemView);
            this.listener =listener;
            titleView = itemView.findViewById(R.id.tvTitle);
            imageView = itemView.findViewById(R.id.imgView);
            // The parent's context is cast to Activity, so the adapter must be shown inside an
            // Activity.
            int screenWidth = AppUtils.getWindowWidth((Activity) context);
            // Image height is the window width divided by the int from AppUtils.getDensity; for
            // example, 1080 / 3 gives 360 when it returns 3.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / AppUtils.getDensity(itemView.getContext()));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        void bind(String title, String imageName, int imageId) {
            // Stored so that onClick reports the data from the latest bind.
            currentImage = imageName;
            currentTitle = title;
            titleView.setText(title);
            imageView.setImageResource(imageId);
        }

        @Override
        public void onClick(View v) {
            // The listener is fixed when the holder is created, so if it was null then, clicks on
            // this cell are ignored.
            if (listener != null) {
                listener.onCategoryClick(currentTitle, currentImage);
            }
        }
    }

}
