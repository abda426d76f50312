package com.master.languagemidu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.master.languagemidu.prefs.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import language.master.thailand.R;

/** The host's part in the tests: a config server on this machine and the main looper. */
final class TestHost {

    /** Serves body with status at a fresh port on 127.0.0.1 and points AppUtils.configUrl at it. */
    static HttpServer serveConfig(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, so runs do not collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /config.json is served. Any other path gets HttpServer's 404.
        server.createContext("/config.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is of the UTF-8 bytes, not the characters, so Thai text is counted
            // correctly.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // configUrl is static and stays pointed here after the server stops. The next serveConfig
        // overwrites it.
        AppUtils.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
        return server;
    }

    /** Starts the launch screen with no network, so that it shows its content at once. */
    static MainActivity startOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes AppUtils.isOnline false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the splash is gone, the config fetch running on its own thread. */
    static void finishStart(MainActivity activity) throws InterruptedException {
        View splash = activity.findViewById(R.id.rlSplash);
        // At most 500 rounds of 10 ms, about 5 s. It returns with the splash still up if the start
        // never finishes, and callers check for that.
        for (int i = 0; i < 500 && splash.getVisibility() == View.VISIBLE; i++) {
            // The sleep gives the fetch thread time to post its result before the looper runs.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
