/*
 * Lets the user pick one entry from the categories string array and hands it back to the calling
 * screen as the activity result.
 */
package com.vidstatus.zalidm.Grp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.vidstatus.nomiya.R;

/**
 * Lists the categories; a tap returns RESULT_OK with the name in the "item" extra.
 */
public class ChooseCategory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] categories = getResources().getStringArray(R.array.categories);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same array given to the adapter, so the returned text is
            // exactly the tapped row; finish() then delivers RESULT_OK with the "item" extra.
            setResult(RESULT_OK, new Intent().putExtra("item", categories[position]));
            finish();
        });
        setContentView(listView);
    }
}
