/*
 * Shows categories as a two-column grid. newInstance stores titles and image names in the
 * arguments, onCreate reads them back, and onCreateView builds a CategoryAdapter over them with
 * this fragment as the click listener. A click opens DetailActivity, passing the image name as the
 * category id and the title as its display name.
 */
package com.master.languagemidu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.master.languagemidu.adapter.CategoryAdapter;
import com.master.languagemidu.prefs.AppUtils;
import com.master.languagemidu.prefs.GridSpacingDecoration;

import language.master.thailand.R;

public class CategoryFragment extends Fragment implements CategoryAdapter.OnCategoryClickListener {

    private List<String> titles;
    private List<String> imageNames;

    /**
     * The lists are copied into the arguments, so a fragment that the system recreates gets them
     * back in onCreate.
     */
    public static CategoryFragment newInstance(List<String> titles, List<String> imageNames) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("titles", new ArrayList<>(titles));
        args.putStringArrayList("imageNames", new ArrayList<>(imageNames));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created through
        // newInstance.
        titles = getArguments().getStringArrayList("titles");
        imageNames = getArguments().getStringArrayList("imageNames");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCategoryClick(String title, String catId) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras use the keys "cate" and "cateNavite" exactly as spelled, so a receiver must
        // look up the same strings.
        intent.putExtra("cate", catId);
        intent.putExtra("cateNavite", title);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_main, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL , false));
        int screenWidth = AppUtils.getScreenWidth(getActivity());
        // Spacing is one sixteenth of the screen width by integer division; for example, 1080 px
        // gives 67 px.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, screenWidth/16, true));

        CategoryAdapter adapter = new CategoryAdapter(titles, imageNames);
        // The listener must be set before setAdapter, because each view holder captures it when it
        // is created.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

}
