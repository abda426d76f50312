/*
 * Static helpers shared by the screens: colour and size lookups from the context's resources, a
 * favourites check, a network check, and a blocking fetch of the JSON remote config from
 * configUrl.
 */
package com.master.languagemidu.prefs;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.master.languagemidu.model.FavoriteItem;
import com.master.languagemidu.model.RemoteConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AppUtils {
    /**
     * Where the remote config is fetched from. A run or a test points it at a server of its own.
     */
    public static String configUrl = "https://config.languagemidu.example/thailand/config.json";

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * A null list counts as no favourites. contains goes through FavoriteItem.equals, so any entry
     * with the same audioKey matches, whatever its texts.
     */
    public static boolean isFavorite(FavoriteItem item, List<FavoriteItem> favorites) {
        return favorites != null && favorites.contains(item);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The screen density as a whole number, never 0.
     */
    public static int getDensity(Context context) {
        // The value is rounded and then clamped. Density 0.75 gives 1 and 1.5 gives 2, while a
        // density below 0.5 would round to 0 and is lifted to 1.
        return Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier answers 0 when the platform has no such dimension, and the height is then
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 1.75 is 17.5, which rounds to 18 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Fetches and parses the config at configUrl; throws when the server does not answer 200.
     */
    public static RemoteConfig fetchRemoteConfig() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(configUrl).openConnection();
        try {
            // This blocks on the network, so callers must not run it on Android's main thread. Any
            // status other than 200 becomes an IOException; a 500, for example, gives the text
            // "HTTP 500".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                // Fields absent from the JSON keep their defaults: null for the strings and 0 for
                // version.
                return new Gson().fromJson(reader, RemoteConfig.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}
