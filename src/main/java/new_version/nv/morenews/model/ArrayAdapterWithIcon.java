/*
 * Adds an icon at the start of each list row by taking the row the base adapter builds and setting
 * `icons[position]` as its start drawable, so `icons` needs an entry for every item.
 */
package new_version.nv.morenews.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List dialog rows: each item's text with its icon at the start of the row.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    private Integer[] icons;

    public ArrayAdapterWithIcon(Context context, String[] items, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, items);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The icon is set again on every call, because a recycled `convertView` still carries the
        // drawable of the item it showed before.
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[position], 0, 0, 0);
        // The icon-to-text gap reuses the row's start padding.
        textView.setCompoundDrawablePadding(textView.getPaddingStart());
        return view;
    }
}
