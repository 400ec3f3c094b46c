/*
 * Caches the four child views of one list row and is stored as the row's tag, so getView can
 * refill a recycled row without looking the views up again.
 */
package com.ixvovo.uspycam.hot.application;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    final AppListAdapter adapter;

    public ViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView icon;
    public TextView title;
    public TextView description;
    public ImageButton button;
}
