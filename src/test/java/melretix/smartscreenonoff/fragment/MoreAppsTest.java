/*
 * Tests the more-apps grids of StartActivity against a local catalog server. Before each test,
 * CatalogServer serves stubs/catalog/data on a free port, AppConfig.baseUrl points at it, the
 * AppConfig links are blanked and the PrefManager singleton is dropped; the expected catalog is
 * read from the same file. The app keeps the answer under exit_json and its fetch time under
 * time_of_get_app_EXIT. cache writes those two keys to stand for an earlier fetch, and
 * serveCatalog swaps in a handler server to count or delay requests. A grid with no adapter was
 * never filled.
 */
package melretix.smartscreenonoff.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import catalog.CatalogServer;
import melretix.smartscreenonoff.R;
import melretix.smartscreenonoff.StartActivity;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.PrefManager;

/** The more-apps grids against the catalog-server replacement on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Resolved against the working directory, and both the server and the expected JSON read
     * <appId>.json from here.
     */
    private static final Path DATA = Paths.get("stubs", "catalog", "data");
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from construction so stopServer can undo tests that point AppConfig.appId elsewhere.
     */
    private final String appId = AppConfig.appId;
    private HttpServer server;
    private JSONObject catalog;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start(0, DATA);
        // Port 0 lets the system pick a free port, so the URL uses the port actually bound;
        // catalog requests then arrive under /exit_20/ right after this base.
        AppConfig.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        // Blank links let the first-start test see the catalog's values replace them.
        AppConfig.acLink = "";
        AppConfig.privacyLink = "";
        catalog = new JSONObject(new String(Files.readAllBytes(DATA.resolve(appId + ".json")), StandardCharsets.UTF_8));
        // One PrefManager serves the whole app; each test has an app of its own.
        Field instance = PrefManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Field.set with a null target writes a static field.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop(0);
        AppConfig.appId = appId;
    }

    private static RecyclerView grid(Activity activity, int container) {
        return (RecyclerView) activity.findViewById(container).findViewById(R.id.grid_More_Apps);
    }

    private static void awaitGrids(final RecyclerView... grids) throws InterruptedException {
        // The wait ends only when every given grid has an adapter.
        await("grid never filled", () -> {
            for (RecyclerView grid : grids) {
                if (grid.getAdapter() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper, and Picasso's 200 ms batches on its held clock, until done holds. */
    private static void await(String failure, BooleanSupplier done) throws InterruptedException {
        // The ten-second deadline is real time. Each round advances the main looper by 100 ms,
        // checks done, then sleeps 20 ms so network and loader threads can progress; fail throws,
        // which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail(failure);
            }
            Thread.sleep(20);
        }
    }

    private static RecyclerView.ViewHolder cell(RecyclerView grid, int position) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Each call makes and binds a fresh holder with view type 0, so cells can be read without
        // laying out the grid.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static List<String> shownNames(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) cell(grid, i).itemView.findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static List<String> names(JSONObject catalog, int from, int to) throws Exception {
        List<String> names = new ArrayList<>();
        // from is inclusive and to exclusive, so names(catalog, 12, 21) gives the nine names at
        // indexes 12 to 20.
        for (int i = from; i < to; i++) {
            names.add(catalog.getJSONArray("data").getJSONObject(i).getString("application_name"));
        }
        return names;
    }

    /** Answers the catalog requests with handler, on a thread each, from this base URL on. */
    private static HttpServer serveCatalog(HttpHandler handler) throws Exception {
        HttpServer catalogServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context matches any path under /exit_20/, so it answers the request for every app
        // id.
        catalogServer.createContext("/exit_20/", handler);
        // A cached pool gives each exchange its own thread, so a handler that blocks does not hold
        // up the others.
        catalogServer.setExecutor(Executors.newCachedThreadPool());
        catalogServer.start();
        // Later requests come here, not to CatalogServer, which keeps running until stopServer.
        AppConfig.baseUrl = "http://localhost:" + catalogServer.getAddress().getPort() + "/";
        return catalogServer;
    }

    /** Counts each catalog request and answers it with status and no body. */
    private static HttpHandler counting(AtomicInteger requests, int status) {
        return exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        };
    }

    private void cache(JSONObject json, long ageMs) {
        PrefManager.getInstance(app).putString("exit_json", json.toString());
        // The timestamp lies ageMs before now, with second precision; an ageMs of 6 * HOUR records
        // a fetch six hours ago.
        PrefManager.getInstance(app).putString("time_of_get_app_EXIT",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMs)));
    }

    /** The served catalog with every name prefixed, so a cached grid tells itself apart. */
    private JSONObject cachedCopy() throws Exception {
        // Parsing the serialised text gives a deep copy, so renaming its items leaves catalog as
        // served.
        JSONObject copy = new JSONObject(catalog.toString());
        JSONArray data = copy.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            data.getJSONObject(i).put("application_name", "cached " + data.getJSONObject(i).getString("application_name"));
        }
        return copy;
    }

    @Test
    public void firstStartFetchesTheCatalogAndEachTabShowsItsSlice() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView newApps = grid(activity, R.id.new_apps);
        RecyclerView tools = grid(activity, R.id.tools_apps);
        RecyclerView hot = grid(activity, R.id.hot_apps);
        awaitGrids(newApps, tools, hot);

        // Each tab shows its own slice of data: new apps indexes 12 to 20, tools 21 to 29, hot 30
        // to the end.
        assertEquals(names(catalog, 12, 21), shownNames(newApps));
        assertEquals(names(catalog, 21, 30), shownNames(tools));
        assertEquals(names(catalog, 30, catalog.getJSONArray("data").length()), shownNames(hot));
        // The cell's icon comes from the replacement, through the same base URL.
        final ImageView icon = (ImageView) cell(hot, 0).itemView.findViewById(R.id.app_icon);
        // Runs the looper until the icon request, answered by the same server, has set a drawable
        // on the hot grid's first cell.
        await("icon never loaded", () -> icon.getDrawable() != null);
        assertEquals(catalog.getString("ac_link"), AppConfig.acLink);
        assertEquals(catalog.getString("privacy_link"), AppConfig.privacyLink);
    }

    @Test
    public void cacheYoungerThanSixHoursIsShownWithoutRequestOlderIsRefetched() throws Exception {
        JSONObject cached = cachedCopy();
        // A cache six hours old, a little more by the time it is read, counts as stale, so the
        // grid shows the served names, not the prefixed ones.
        cache(cached, 6 * HOUR);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView newApps = grid(activity, R.id.new_apps);
        awaitGrids(newApps, grid(activity, R.id.tools_apps), grid(activity, R.id.hot_apps));
        assertEquals(names(catalog, 12, 21), shownNames(newApps));

        AtomicInteger requests = new AtomicInteger();
        // From here every request hits a counter that answers 500, so a count of 0 proves that no
        // request was made.
        HttpServer counter = serveCatalog(counting(requests, 500));
        try {
            // Two minutes under six hours keeps the cache fresh, and its names are read without
            // waiting, so the cached grid must be filled during setup.
            cache(cached, 6 * HOUR - 120000);
            activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertEquals(names(cached, 12, 21), shownNames(grid(activity, R.id.new_apps)));

            // Offline, a stale cache is still shown.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            cache(cached, 6 * HOUR);
            activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertEquals(names(cached, 21, 30), shownNames(grid(activity, R.id.tools_apps)));
            // Gives any request that was sent time to reach the counter before the count is read.
            Thread.sleep(300);
            assertEquals(0, requests.get());
        } finally {
            counter.stop(0);
        }
    }

    @Test
    public void catalogLinksReplaceAppConfigOnlyWhenNotEmpty() throws Exception {
        JSONObject cached = cachedCopy();
        // An empty ac_link must leave the preset AppConfig value, while a non-empty privacy_link
        // replaces its value.
        cached.put("ac_link", "");
        cached.put("privacy_link", "https://catalog.example/other-privacy");
        AppConfig.acLink = "https://app.example/ac";
        // Age 0 keeps the cache fresh, so these links come from it without a fetch.
        cache(cached, 0);

        Robolectric.buildActivity(StartActivity.class).setup();

        assertEquals("https://app.example/ac", AppConfig.acLink);
        assertEquals("https://catalog.example/other-privacy", AppConfig.privacyLink);
    }

    @Test
    public void failedRequestLeavesTheGridsEmpty() throws Exception {
        // An unknown id gets a failure answer, and the sleep and idle give the request and its
        // callback time to finish before the check.
        AppConfig.appId = "unknown";
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(grid(activity, R.id.new_apps).getAdapter());

        // With the server stopped, the request cannot connect, which must also leave the grid
        // without an adapter.
        server.stop(0);
        AppConfig.appId = appId;
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(grid(activity, R.id.hot_apps).getAdapter());
    }

    @Test
    public void emptyAnswerIsFetchedOnceForEachTab() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer empty = serveCatalog(counting(requests, 200));
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            // A 200 answer with no body counts as empty. Each of the three tabs fetches once, and
            // the count taken after another 300 ms shows that none retries.
            await("a tab never fetched", () -> requests.get() >= 3);
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(3, requests.get());
            assertNull(grid(activity, R.id.tools_apps).getAdapter());
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void answerAfterTheScreenIsLeftIsCachedWithoutCrash() throws Exception {
        // Holds the server's answer until the activity has been destroyed.
        CountDownLatch answer = new CountDownLatch(1);
        byte[] body = Files.readAllBytes(DATA.resolve(appId + ".json"));
        HttpServer slow = serveCatalog(exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread instead of letting them end the run; the
        // finally block puts the previous handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            // The full lifecycle runs to destroy while the request is still waiting on the latch.
            Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy();
            answer.countDown();
            // The late answer must still be stored, and the check relies on an unset exit_json
            // reading as an empty string.
            await("answer never cached", () -> !PrefManager.getInstance(app).getString("exit_json").isEmpty());
            Thread.sleep(300);
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
            slow.stop(0);
        }
    }

    @Test
    public void tapOnACellOpensThatAppsLink() throws Exception {
        cache(catalog, 0);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Position 0 of the new-apps grid is data[12], so the tap must open that item's
        // application_link with ACTION_VIEW.
        cell(grid(activity, R.id.new_apps), 0).itemView.performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(catalog.getJSONArray("data").getJSONObject(12).getString("application_link"), open.getDataString());
    }

    @Test
    public void apiClientSortsAnswersIntoSuccessAndFailure() throws Exception {
        final List<String> results = new ArrayList<>();
        ApiClient.Callback record = new ApiClient.Callback() {
            @Override
            public void onSuccess(int code, String response) {
                results.add("ok " + code + " " + response);
            }

            @Override
            public void onFailure(int code, String response) {
                results.add("failed " + code);
            }
        };
        // The asserts read results right after these calls, so each callback must have run before
        // request returns. A 200 reaches onSuccess with the whole body, a 404 reaches onFailure,
        // and a stopped server reaches onFailure with code -1.
        ApiClient.request("", "exit_20/" + appId, false, record);
        ApiClient.request("", "exit_20/unknown", false, record);
        server.stop(0);
        ApiClient.request("", "exit_20/" + appId, false, record);

        String body = new String(Files.readAllBytes(DATA.resolve(appId + ".json")), StandardCharsets.UTF_8);
        assertEquals("ok 200 " + body, results.get(0));
        assertEquals("failed 404", results.get(1));
        assertEquals("failed -1", results.get(2));
        assertEquals(3, results.size());
    }
}
