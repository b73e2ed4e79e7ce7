/*
 * Fills the navigation drawer's list. For each DrawerItem it reuses or inflates the row layout,
 * sets the name and icon, and forces the height it was given.
 */
package com.alrovel.classfit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovel.classfit.R;
import com.alrovel.classfit.bean.DrawerItem;

import java.util.List;

/** The drawer's rows: each item's icon and name, each row itemHeight pixels high. */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {
    private final int layout, itemHeight;

    public CustomDrawerAdapter(Context context, int layout, List<DrawerItem> items, int itemHeight) {
        super(context, layout, items);
        this.layout = layout;
        this.itemHeight = itemHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used as it is, so every field is set again below; a fresh row is
        // inflated against the parent for its layout params but not attached.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        DrawerItem item = getItem(position);
        ((TextView) row.findViewById(R.id.drawer_name)).setText(item.name);
        ((ImageView) row.findViewById(R.id.drawer_icon)).setImageResource(item.icon);
        // The height is set on every call so that recycled rows keep the same size.
        row.getLayoutParams().height = itemHeight;
        return row;
    }
}
