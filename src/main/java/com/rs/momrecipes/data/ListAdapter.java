/*
 * Adapts a list of DataCategory recipes to list_row views. Each row shows the recipe's name and
 * description and hands its image URL to the ImageLoader singleton, which loads the picture
 * asynchronously into the row's ImageView. ImageLoader must already be initialised, which
 * CommonObjects.initImageLoader does once.
 */
package com.rs.momrecipes.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rs.momrecipes.R;
import com.rs.momrecipes.data.details.DataCategory;

import java.util.ArrayList;

/**
 * One row a recipe: its image, name and description.
 */
public class ListAdapter extends ArrayAdapter<DataCategory> {

    public ListAdapter(Context context, ArrayList<DataCategory> list) {
        super(context, R.layout.list_row, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row passed in by the ListView is refilled; only when none is given is a new
        // one inflated.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        DataCategory recipe = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(recipe.name);
        ((TextView) convertView.findViewById(R.id.description)).setText(recipe.description);
        ImageLoader.getInstance().displayImage(recipe.image, (ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
