/*
 * ListView adapter that fills a list_view_item_row for each RowItem in an array, setting the row's
 * icon and showing its name in the shared app typeface.
 */
package com.belderen.republicdayphotoframecard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemArrayAdapter extends ArrayAdapter<RowItem> {
    Context context;
    int layoutResId = R.layout.list_view_item_row;
    RowItem[] items = null;

    public ItemArrayAdapter(Context context, RowItem[] objects) {
        super(context, R.layout.list_view_item_row, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, and the cast
        // requires the adapter's context to be an Activity.
        View rowView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
        ImageView imgView = rowView.findViewById(R.id.imageViewIcon);
        TextView txtView = rowView.findViewById(R.id.textViewName);
        txtView.setTypeface(AppUtils.appTypeface);
        // Reads the array passed to the constructor, so position must be below its length.
        RowItem rItem = items[position];
        imgView.setImageResource(rItem.imageResId);
        txtView.setText(rItem.name);
        return rowView;
    }
}
