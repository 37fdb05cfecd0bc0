/*
 * Lets the user submit a new group: a name, an invite link and a category picked on a separate
 * screen, which are checked on the device and then sent through ApiService along with two
 * identifiers for the install. Ads are set up once per created view: two banners that become
 * visible only after they load, and an interstitial that reloads after each showing or failure and
 * is shown after the server reports a successful add. While a request is in flight, the add button
 * is swapped for a progress spinner, and both network callbacks swap them back. The three ad
 * objects made in setUpAds are destroyed in onDetach.
 */
package app.groups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import chat.Models.AddGrpResponseModel;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.github.ybq.android.spinkit.SpinKitView;
import com.vidstatus.nomiya.R;
import com.vidstatus.zalidm.Grp.ChooseCategory;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import v3.ApiClient;
import v3.ApiService;

public class AddGroupFragment extends Fragment {


    EditText groupNameInput, groupLinkInput, categoryInput;
    AppCompatButton addButton;
    SpinKitView progressView;

    ApiService api;
    /**
     * Both identifiers are filled in just before each submit: otherId comes from the app's
     * preferences and deviceId from the system settings, and each has a fixed fallback.
     */
    String deviceId = null,otherId=null;

    MaxAdView bannerAd,secondBannerAd;
    private MaxInterstitialAd interstitialAd;

    /**
     * Binds both banner views from the given root and starts their loads, so it must run after
     * inflation. A banner is made visible only in onAdLoaded, so a failed load leaves it as the
     * layout set it.
     */
    private void setUpAds(View view){
        bannerAd = view.findViewById(R.id.banner_container);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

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
        });

        bannerAd.loadAd();

        secondBannerAd=view.findViewById(R.id.banner_container1);
        secondBannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                secondBannerAd.setVisibility(View.VISIBLE);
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
        });

        secondBannerAd.loadAd();

        // The interstitial is tied to the host activity, and its ad unit id comes from string
        // resources.
        interstitialAd=new MaxInterstitialAd(getResources().getString(R.string.maxInter),getActivity());

        // Hidden, load-failed and display-failed each start a new load, so a fresh ad is fetched
        // after every showing or failure, ready for the next successful submit.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                interstitialAd.loadAd();
            }
        });

        // First load; later loads come from the listener above and from the submit callback.
        interstitialAd.loadAd();
    }


    /**
     * Receives the category picked on the ChooseCategory screen. The request code must match the
     * 123 passed to startActivityForResult, and any other result, such as the user backing out,
     * leaves the field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // The picked value arrives under the item extra and replaces the whole field text.
            categoryInput.setText(data.getStringExtra("item"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        final View view = inflater.inflate(R.layout.fragment_add, container, false);

        groupNameInput = view.findViewById(R.id.edittext_groupname);
        groupLinkInput = view.findViewById(R.id.edittext_grouplink);
        categoryInput = view.findViewById(R.id.edittext_category);
        addButton = view.findViewById(R.id.add_group);
        progressView = view.findViewById(R.id.progress);

        // Ads are set up right after the views are found, before any click listener exists.
        setUpAds(view);

        // One service instance per created view, reused by every submit from it.
        api = ApiClient.getClient().create(ApiService.class);

        // Opens the chooser screen with request code 123 so onActivityResult can tell its answer
        // apart.
        categoryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), ChooseCategory.class), 123);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while validating or starting the request lands in the outer catch
                // and shows one generic toast. Errors inside the network callbacks are not
                // covered, because those run later, outside this block.
                try {
                    // Checks run in a fixed order: name, link, category, then link prefix. Only
                    // the first failing field gets an error and focus. Emptiness is judged on
                    // trimmed text, so a name of only spaces counts as empty.
                    if (!TextUtils.isEmpty(groupNameInput.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(groupLinkInput.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(categoryInput.getText().toString().trim())) {
                                // Unlike the checks above, the prefix test reads the untrimmed
                                // text, so a link typed with a leading space is rejected here even
                                // though its trimmed value would pass.
                                if (groupLinkInput.getText().toString().startsWith("https://chat.whatsapp.com/")) {

                                    // The random id is created once per install and kept in the
                                    // preferences file named after the package. Every later submit
                                    // sends the same value until app data is cleared.
                                    if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).contains("other_id")) {
                                        otherId = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("other_id", "123");
                                    } else {
                                        String random = String.valueOf(UUID.randomUUID());
                                        // commit writes synchronously, so the read on the next
                                        // line already sees the new id. The fixed default in
                                        // getString applies only if the key is absent.
                                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("other_id", random).commit();
                                        otherId = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("other_id", "123");
                                    }

                                    try {
                                        // Any exception while reading the system id falls back to
                                        // a fixed string instead of aborting the submit.
                                        deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                                                Settings.Secure.ANDROID_ID);
                                    }catch (Exception e){deviceId="123";}

                                    // Hiding the button blocks a second submit while this request
                                    // is pending; both callbacks below restore it.
                                    addButton.setVisibility(View.GONE);
                                    progressView.setVisibility(View.VISIBLE);

                                    // The application context outlives this fragment, so the
                                    // answer still shows after the user has left the screen.
                                    final Context context = getActivity().getApplicationContext();
                                    // Sends the trimmed values, so a name entered as "  Book Club
                                    // " goes out as "Book Club". The call runs off the main
                                    // thread, and Retrofit delivers its callbacks back on it.
                                    api.addGroup(groupNameInput.getText().toString().trim(), groupLinkInput.getText().toString().trim(), categoryInput.getText().toString().trim(),deviceId,otherId).enqueue(new Callback<AddGrpResponseModel>() {
                                        @Override
                                        public void onResponse(Call<AddGrpResponseModel> call, Response<AddGrpResponseModel> response) {
                                            // A 2xx reply whose status equals true, ignoring case,
                                            // triggers the interstitial. Any other status still
                                            // toasts the server message and clears the form, so
                                            // only the HTTP outcome decides whether the input is
                                            // kept.
                                            if (response.isSuccessful()) {
                                                Log.d("Add", "onResponse: " + response.body().toString());
                                                if (response.body().getStatus().equalsIgnoreCase("true")) {
                                                    // If no ad is ready yet, a load is started instead
                                                    // and nothing is shown for this submit.
                                                    if (interstitialAd.isReady()) {
                                                        interstitialAd.showAd();
                                                    } else {
                                                        interstitialAd.loadAd();
                                                    }
                                                }
                                                Toast.makeText(context, response.body().getMsg().toString(), Toast.LENGTH_SHORT).show();
                                                groupNameInput.getText().clear();
                                                groupLinkInput.getText().clear();
                                                categoryInput.getText().clear();
                                            } else {
                                                // On an HTTP error the inputs stay filled, so the
                                                // user can retry unchanged.
                                                Toast.makeText(context, "Error : Please Try Again Later ", Toast.LENGTH_LONG).show();
                                            }
                                            addButton.setVisibility(View.VISIBLE);
                                            progressView.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailure(Call<AddGrpResponseModel> call, Throwable t) {
                                            // Network or conversion failures land here; the form
                                            // keeps its text, as in the HTTP error branch.
                                            Toast.makeText(context, "Error : Please Try Again Later", Toast.LENGTH_LONG).show();
                                            addButton.setVisibility(View.VISIBLE);
                                            progressView.setVisibility(View.GONE);
                                        }
                                    });

                                } else {
                                    // An empty link and a wrong prefix both give this same
                                    // message.
                                    groupLinkInput.setError("Please Enter Correct Group Link");
                                    groupLinkInput.requestFocus();
                                }
                            } else {
                                categoryInput.setError("Please Choose Group Category");
                                categoryInput.requestFocus();
                            }
                        } else {
                            groupLinkInput.setError("Please Enter Correct Group Link");
                            groupLinkInput.requestFocus();
                        }
                    } else {
                        groupNameInput.setError("Please Enter Correct Group Name");
                        groupNameInput.requestFocus();
                    }
                }catch (Exception e){
                    Toast.makeText(getActivity(),"There is some error. Please Clear Data Of App",Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }


    /**
     * Frees the two banners and the interstitial when the fragment leaves its activity. All three
     * are created in onCreateView through setUpAds.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        bannerAd.destroy();
        secondBannerAd.destroy();
        interstitialAd.destroy();
    }
}
