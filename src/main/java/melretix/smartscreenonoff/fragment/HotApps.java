/*
 * Fills a three-column grid with apps read from a cached server response, taking the entries from
 * index 30 to the end of its "data" array. onCreateView builds the grid and calls loadApps, which
 * shows the cache if it is under 6 hours old and otherwise fetches when a network is up.
 * fetchFromServer stores the response and its time, then calls loadApps again, which now reaches
 * showApps. showApps parses the cache into the three static lists, updates the AppConfig links and
 * sets a MoreAppsAdapter on the main thread. NewApps and ToolsApps read and write the same
 * preference keys and endpoint, so a fetch by any one refreshes the cache for all.
 */
package melretix.smartscreenonoff.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melretix.smartscreenonoff.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ApiClient;
import unnamed.PrefManager;
import unnamed.MoreAppsAdapter;

public class HotApps extends Fragment {
    /**
     * Static and shared by every HotApps instance; showApps clears and refills all three together,
     * so index i in each belongs to the same app.
     */
    public static ArrayList<String> iconUrls = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appLinks = new ArrayList<String>();
    Context context;
    RecyclerView recyclerView;
    private PrefManager preferences;
    private int hoursSinceLastFetch;
    /**
     * Keeps showApps from fetching again when a fresh response is empty or has an empty "data" array.
     * Without it, fetch, load and show would repeat.
     */
    private boolean fetchedFromServer=false;
    private boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(
                R.layout.fragment_hot_apps, container, false);
        context = container.getContext();
        preferences=PrefManager.getInstance(context);
        recyclerView = (RecyclerView)rootview.findViewById(R.id.grid_More_Apps);
        // Three columns, scrolling vertically.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);

        loadApps();

        return rootview;
    }

    private void fetchFromServer(){
        // The request runs on a new thread. onSuccess saves the raw response and the current time
        // before calling loadApps, so the age reads 0 hours and loadApps goes on to showApps
        // without another fetch.
        new Thread(new Runnable() {
            public void run() {
                ApiClient.request("", "exit_20/" + AppConfig.appId, false, new ApiClient.Callback() {
                    @Override
                    public void onSuccess(int code, String responce) {
                        fetchedFromServer=true;
                        System.out.println("Response-"+responce);
                        System.out.println("Code-"+code);
                        preferences.putString("exit_json",responce);
                        saveFetchTime();

                        loadApps();
                    }

                    // A failed request stores nothing and sets no flag, so the grid stays as it
                    // was.
                    @Override
                    public void onFailure(int code, String response) {
                    }
                });
            }
        }).start();
    }

    private void loadApps(){
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String strCurrDate = simpledateformat.format(calander.getTime());
        String strLastDate=preferences.getString("time_of_get_app_EXIT");
        try {
            Date currDate = simpledateformat.parse(strCurrDate);
            Date lastDate = simpledateformat.parse(strLastDate);
            // Age in whole hours, truncated: 5 h 59 min is 21,540,000 ms, and 21,540,000 /
            // 3,600,000 = 5. Any failure to parse the saved stamp lands in the catch and counts as
            // age 0, which shows the cache.
            hoursSinceLastFetch=(int) ((currDate.getTime()-lastDate.getTime()) / (1000*60*60));
        }catch (Exception e){
            e.printStackTrace();
            hoursSinceLastFetch=0;
        }

        // Ages 0 to 5 show the cache. An older stamp, or a negative age when the stamp is later
        // than now, fetches if a network is up and otherwise shows the stale cache.
        if(hoursSinceLastFetch>=0 && hoursSinceLastFetch<6){
            showApps();

        }else if(isNetworkAvailable()){
            fetchFromServer();
        }else{
            showApps();
        }
    }

    private void showApps(){


        String strResponse=preferences.getString("exit_json");
        // An empty cache triggers one fetch; if a fetch has already succeeded in this instance,
        // nothing is shown.
        if(!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                // Only non-empty values replace the shared AppConfig links, so a missing key keeps
                // the earlier value.
                if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                    AppConfig.acLink = json.optString("ac_link");
                }
                if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                    AppConfig.privacyLink = json.optString("privacy_link");
                }
                // A missing or non-array "data" throws JSONException; the catch only logs it, so
                // nothing is shown and no fetch follows.
                JSONArray jArray = json.getJSONArray("data");
                if (jArray.length() != 0) {
                    dataLoaded = true;
                    HotApps.iconUrls.clear();
                    HotApps.appNames.clear();
                    HotApps.appLinks.clear();
                    // Takes entries 30 to the end. With 30 or fewer entries the loop never runs
                    // and the grid gets an empty adapter; an entry lacking any of the three keys
                    // throws, leaving the lists partly filled and no adapter set.
                    for (int index = 30; index < jArray.length(); index++) {

                        JSONObject objJson = jArray.getJSONObject(index);
                        String photo_name = objJson.getString("application_name");
                        String photo_link = objJson.getString("application_link");
                        String photo_icon = objJson.getString("icon");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);

                        Log.e(" data ", "photo_name -" + photo_name);
                        Log.e(" data ", "photo_link -" + photo_link);
                        Log.e(" data ", "photo_icon -" + photo_icon);

                        HotApps.iconUrls.add(AppConfig.baseUrl + "images/" + photo_icon);
                        HotApps.appNames.add(photo_name);
                        HotApps.appLinks.add(photo_link);

                    }

                    final MoreAppsAdapter adapterApp = new MoreAppsAdapter(context, HotApps.appLinks, HotApps.iconUrls, HotApps.appNames);
                    // Once the user has left the screen, the fragment has no activity and its grid
                    // is gone, so only the cache saved before this call is kept.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    //Setting adapter to RecyclerView
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Runs through runOnUiThread because showApps can be on the fetch
                            // thread, and the RecyclerView must be updated on the main thread.
                            recyclerView.setAdapter(adapterApp);

                        }
                    });
                }else{
                    if(!fetchedFromServer) {
                        fetchFromServer();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(!fetchedFromServer){
            fetchFromServer();
        }
    }

    void saveFetchTime(){
        Calendar calander = Calendar.getInstance();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currDate = simpledateformat.format(calander.getTime());
        preferences.putString("time_of_get_app_EXIT",currDate);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
