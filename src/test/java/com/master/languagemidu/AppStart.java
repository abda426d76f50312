/*
 * Resolves the launcher entry through the package manager instead of naming a class, and builds
 * that activity with the launch intent. It waits for the start flow, then prints the toolbar title
 * and every tile title per tab. Nothing is asserted, the output is for reading, and the server is
 * stopped even when a step throws.
 */
package com.master.languagemidu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import language.master.thailand.R;

/**
 * The README's start command, not a test: serves stubs/remote-config.json on 127.0.0.1, launches
 * the manifest's launcher activity as a phone does, lets the start flow finish and prints what the
 * first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The stub is read relative to the working directory, so the run must start in the
        // directory that contains stubs/.
        HttpServer server = TestHost.serveConfig(200, new String(Files.readAllBytes(Paths.get("stubs/remote-config.json")), "UTF-8"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            // The resolved class must be an Activity, and the cast below requires it to be
            // MainActivity or a subclass; otherwise the run throws ClassCastException.
            Class<? extends Activity> main = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            MainActivity activity = (MainActivity) Robolectric.buildActivity(main, launch).setup().get();
            TestHost.finishStart(activity);

            boolean splash = activity.findViewById(R.id.rlSplash).getVisibility() == View.VISIBLE;
            System.out.println(activity.getSupportActionBar().getTitle() + (splash ? " (splash still up)" : ""));
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("Tab: " + tabs.getTabAt(i).getText());
                // Fragments are taken in the fragment manager's order and matched to tabs by
                // index.
                RecyclerView grid = (RecyclerView) pages.get(i).getView();
                RecyclerView.Adapter adapter = grid.getAdapter();
                for (int position = 0; position < adapter.getItemCount(); position++) {
                    // Every row is created and bound by hand, so the output covers all items, not
                    // only those a laid-out grid would show.
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
                    adapter.bindViewHolder(holder, position);
                    System.out.println("  " + ((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText());
                }
            }
        } finally {
            server.stop(0);
        }
    }
}
