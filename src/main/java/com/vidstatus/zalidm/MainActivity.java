/*
 * Hosts the app's bottom navigation. Three of its items swap a fragment into the container, and
 * the fourth starts the chat flow as a separate activity. The launch screen opens on the groups
 * list. Every swap goes through show(), so each tab gets a new fragment instance rather than
 * reusing an old one.
 */
package com.vidstatus.zalidm;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.groups.AddGroupFragment;
import app.groups.CategoriesFragment;
import app.groups.GroupsFragment;

import chat.ChatGroupsList;
import chat.Login;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vidstatus.nomiya.R;

/**
 * The launcher: a bottom navigation swapping the groups, categories and add screens, and opening
 * the chat.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.bottom_nav);
        navigation.setOnItemSelectedListener(this::select);
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was showing, and replacing it here would throw that state away.
        if (savedInstanceState == null) {
            show(new GroupsFragment());
        }
    }

    /**
     * Returning true marks the tapped item as selected. The chat branch returns false, so the
     * highlight stays on the tab that is still showing.
     */
    private boolean select(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_groups) {
            show(new GroupsFragment());
        } else if (id == R.id.nav_categories) {
            show(new CategoriesFragment());
        } else if (id == R.id.nav_add) {
            show(new AddGroupFragment());
        } else {
            // Login refuses a saved name as taken, so a saved user goes straight to the groups.
            boolean named = getSharedPreferences(getPackageName(), MODE_PRIVATE).contains("username");
            startActivity(new Intent(this, named ? ChatGroupsList.class : Login.class));
            return false;
        }
        return true;
    }

    private void show(Fragment fragment) {
        // commit() is asynchronous, so the new fragment appears only after the main looper runs
        // the transaction; the tests idle the looper for this reason.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
