/*
 * Shows the groups of one category, named by the "category" extra, which also becomes the title.
 * The list is drawn at once from an empty shared list. An asynchronous server call then fills that
 * list and redraws the adapter.
 */
package com.vidstatus.zalidm.Grp;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.groups.GroupAdapter;

import chat.Models.GetGrpPojo;
import chat.Models.Value;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import v3.ApiClient;
import v3.ApiService;

/**
 * Lists the groups of the category given in the "category" extra.
 */
public class ClickOnCategories extends AppCompatActivity {

    /**
     * Shared by the adapter and the network callback; the adapter reads it, and only onResponse
     * adds to it.
     */
    ArrayList<Value> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("category");
        setTitle(category);
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives, so the screen shows an empty list until
        // the response comes back.
        recyclerView.setAdapter(new GroupAdapter(this, groups));
        setContentView(recyclerView);

        ApiClient.getClient().create(ApiService.class).getCategoryGroups(category).enqueue(new Callback<GetGrpPojo>() {
            @Override
            public void onResponse(Call<GetGrpPojo> call, Response<GetGrpPojo> response) {
                // A non-2xx answer leaves the list empty and is not logged; only transport
                // failures reach onFailure.
                if (response.isSuccessful()) {
                    // The callback runs on the main thread because ApiClient sets the main-thread
                    // callback executor, so touching the adapter here is allowed.
                    groups.addAll(response.body().getValue());
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GetGrpPojo> call, Throwable t) {
                Log.d("ClickOnCategories", "onFailure: " + t.getMessage());
            }
        });
    }
}
