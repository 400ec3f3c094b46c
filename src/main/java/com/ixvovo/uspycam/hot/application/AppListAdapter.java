/*
 * Feeds the list of apps to a ListView, one row per AppInfo. Each row is inflated once and its
 * child views are kept in a ViewHolder tag for reuse. Icons come from an ImageLoader: an icon
 * already in memory is shown at once. Otherwise the row shows none until the loader's callback
 * redraws the whole list, and the next getView then finds the icon in memory.
 */
package com.ixvovo.uspycam.hot.application;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.uspycam.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    
    /**
     * Entries are AppInfo objects, which getItem and getView cast back.
     */
    private ArrayList apps;
    private ImageLoader imageLoader;
    /**
     * One callback is shared by every row, so any finished load refreshes the whole list rather
     * than a single row.
     */
    private final ImageCallback imageCallback;
    
    public AppListAdapter(Context context) {
        apps = new ArrayList();
        imageCallback = new AdapterImageCallback(this);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader();
    }

    @Override
    public AppInfo getItem(int pos) {
        return (AppInfo) apps.get(pos);
    }
    /**
     * Appends rather than replaces, so a caller wanting a fresh list calls clearApps first, as the
     * controller does.
     */
    public void addApps(ArrayList newApps) {
        apps.addAll(newApps);
        notifyDataSetChanged();
    }
    public void clearApps() {
        apps.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View cachedView, ViewGroup parents) {
        ViewHolder holder;
        View appItem = cachedView;
        // With no view to recycle, a row is inflated and its children are cached in the tag, so
        // later reuse skips findViewById.
        if (appItem == null) {
            holder = new ViewHolder(this);
            appItem = mInflater.inflate(R.layout.hot_app_item, parents, false);
            holder.icon = (ImageView) appItem.findViewById(R.id.hotapp_item_icon);
            holder.title = (TextView) appItem.findViewById(R.id.hotapp_item_title);
            holder.description = (TextView) appItem.findViewById(R.id.hotapp_item_desc);
            holder.button = (ImageButton) appItem.findViewById(R.id.hotapp_item_button);
            appItem.setTag(holder);
        } else {
            holder = (ViewHolder) appItem.getTag();
        }
        if (pos >= apps.size()) {
            appItem = null;
        } else {
            AppInfo app = (AppInfo) apps.get(pos);
            String iconUrl = app.getIconUrl();
            // Returns the icon only when it is already held in memory; otherwise it starts a
            // background load and returns null.
            Drawable cachedIcon = imageLoader.loadImage(iconUrl, imageCallback);
            if (cachedIcon != null) {
                holder.icon.setImageDrawable(cachedIcon);
            } else { // a reused row shows no other app's icon while its own loads
                holder.icon.setImageDrawable(null);
            }
            String title = app.getDisplayName();
            String desc = app.getDescription();
            holder.title.setText(title);
            holder.description.setText(desc);
            holder.button.setBackgroundResource(R.drawable.btn_download_selector);
        }
        return appItem;
    }

}
