/*
 * Feeds a RecyclerView of other apps. Each position takes its name, icon URL and link from three
 * lists at the same index; Picasso loads the icon into the cell, and a tap sends an ACTION_VIEW
 * intent for the link. The lists are copied at construction, so later changes to the caller's
 * lists do not reach this adapter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import melretix.smartscreenonoff.R;

/**
 * One cell per app, with its icon and name; a tap opens the app's link.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppHolder> {
    private final Context context;
    private final List<String> appLinks;
    private final List<String> iconUrls;
    private final List<String> appNames;

    /**
     * Keeps copies of the lists, which a later fetch refills off the main thread.
     */
    public MoreAppsAdapter(Context context, List<String> appLinks, List<String> iconUrls, List<String> appNames) {
        this.context = context;
        this.appLinks = new ArrayList<>(appLinks);
        this.iconUrls = new ArrayList<>(iconUrls);
        this.appNames = new ArrayList<>(appNames);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // Read at each bind and captured by the new listener; a recycled holder gets a fresh
        // listener when it is bound again, so a tap opens the link of the row now shown.
        final String link = appLinks.get(position);
        holder.name.setText(appNames.get(position));
        Picasso.with(context).load(iconUrls.get(position)).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts names only, so appLinks and iconUrls must hold at least as many entries; with
        // lists of 5 links, 5 icons and 4 names, four cells are shown.
        return appNames.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
        }
    }
}
