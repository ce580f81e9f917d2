/*
 * Shows one plain text row per model name, using the platform's one-line list item layout.
 */
package com.app.koudaihelper.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.app.koudaihelper.model.BaseModel;

import java.util.ArrayList;

/** The side menu's Pokémon names. */
public class MenuAdapter extends ArrayAdapter<String> {

    public MenuAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /** Null leaves the menu empty. */
    public void setList(ArrayList<BaseModel> list) {
        // Cleared first, so each call replaces the rows instead of appending; a name that occurs
        // twice in the list shows twice.
        clear();
        if (list != null) {
            for (BaseModel model : list) {
                add(model.getName());
            }
        }
    }
}
