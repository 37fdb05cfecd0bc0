/*
 * Shows a paged list of groups fetched from the server in a RecyclerView, with a banner ad and an
 * interstitial ad around it. onCreateView sets up the ads, reads a resume threshold from shared
 * preferences, builds the list and fires the first loadGroups. A scroll listener calls loadGroups
 * again when the user drags to the last row. Each successful response appends to the shared groups
 * list and stores the server's total_count in totalCount, which is the offset sent with the next
 * request. onResume counts resumes and shows the interstitial once that count reaches the
 * threshold.
 */
package app.groups;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.Models.GetGrpPojo;
import chat.Models.Value;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.github.ybq.android.spinkit.SpinKitView;
import com.vidstatus.nomiya.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import v3.ApiClient;
import v3.ApiService;

public class GroupsFragment extends Fragment {

    /**
     * totalCount is the offset passed to getGroups; the other three are scratch values refreshed
     * on every scroll callback.
     */
    int totalCount = 0, firstVisibleItem, visibleItemCount, totalItemCount;
    RecyclerView recyclerView;
    ArrayList<Value> groups;
    SpinKitView progressBar, progressMore;
    LinearLayoutManager layoutManager;
    GroupAdapter adapter;
    /**
     * Set when a drag starts and cleared as soon as a page load is fired, so later scroll
     * callbacks from the same drag don't fire another load.
     */
    Boolean userScrolled = false;
    MaxAdView bannerAd;
    private MaxInterstitialAd interstitialAd;
    /**
     * adTimeCount is how many resumes must pass before the interstitial is shown; resumeCount
     * counts resumes since the last displayed interstitial.
     */
    int adTimeCount = 0, resumeCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View iView = inflater.inflate(R.layout.fragment_list, container, false);

        setupAds(iView);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // parseInt throws NumberFormatException if the stored string is not an integer; with the
        // default "0" every resume qualifies, since resumeCount >= 0 always holds.
        adTimeCount = Integer.parseInt(sharedPreferences.getString("adTimeCount", "0"));

        recyclerView = iView.findViewById(R.id.recyclerView);
        progressBar = iView.findViewById(R.id.spin_kit);
        progressMore = iView.findViewById(R.id.spin_kit1);
        groups = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same list instance that loadGroups appends to, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new GroupAdapter(getActivity(), groups);
        recyclerView.setAdapter(adapter);
        loadGroups();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (userScrolled) {
                    // True when the last item is on screen: for example, 20 items, first visible
                    // position 16 and 4 attached children give 16 + 4 = 20.
                    if (visibleItemCount + firstVisibleItem == totalItemCount) {
                        userScrolled = false;
                        progressMore.setVisibility(View.VISIBLE);
                        loadGroups();
                    }
                }
            }
        });

        return iView;
    }

    /**
     * The banner stays hidden until a load succeeds; the interstitial requests a fresh ad after it
     * closes or fails to load or display, so a new one is being fetched for the next qualifying
     * onResume.
     */
    private void setupAds(View iView) {

        bannerAd = iView.findViewById(R.id.banner_container);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }
        });
        bannerAd.loadAd();

        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.maxInter), getActivity());
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Resetting here rather than in onResume restarts the count only when an ad
                // actually appeared on screen.
                resumeCount = 0;
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerAd.destroy();
        interstitialAd.destroy();
    }

    private void loadGroups() {
        try {
            ApiService service = ApiClient.getClient().create(ApiService.class);
            Log.d("GroupsList", "getData: " + totalCount);
            // totalCount is 0 for the first page and afterwards holds the last successful
            // response's total_count.
            Call<GetGrpPojo> call = service.getGroups(totalCount);
            call.enqueue(new Callback<GetGrpPojo>() {
                @Override
                public void onResponse(Call<GetGrpPojo> call, Response<GetGrpPojo> response) {

                    if (response.isSuccessful()) {
                        // Appends rather than replaces, so pages accumulate in the list the
                        // adapter shows.
                        groups.addAll(response.body().getValue());
                        totalCount = response.body().getTotal_count();
                        Log.d("GroupsList", "onResponse: " + totalCount + "----" + response.body().getTotal_count());
                        // Hides the first-load spinner; the footer spinner shown by the scroll
                        // listener is hidden below.
                        progressBar.setVisibility(View.GONE);

                        if (progressMore.getVisibility() == View.VISIBLE) {
                            progressMore.setVisibility(View.GONE);
                        }

                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        // An error status has no body, so the list and offset stay as they were.
                        Log.d("GroupsList", "onResponse: " + response.code());
                        progressBar.setVisibility(View.GONE);

                        if (progressMore.getVisibility() == View.VISIBLE) {
                            progressMore.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFailure(Call<GetGrpPojo> call, Throwable t) {
                    Log.d("GroupsList", "onFailure: " + t.getMessage());
                    // A transport failure requests again at once with the unchanged totalCount;
                    // nothing is appended and progressMore keeps its visibility.
                    loadGroups();
                }
            });
        } catch (Exception e) {
            // An exception while building or enqueuing the call also leads straight to a new
            // attempt.
            loadGroups();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount = resumeCount + 1;
        // Example: with adTimeCount 3, the third resume after a displayed ad shows it if one is
        // loaded; otherwise a load is requested and the check repeats on each later resume.
        if (resumeCount >= adTimeCount) {
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                interstitialAd.loadAd();
            }
        }
    }
}
