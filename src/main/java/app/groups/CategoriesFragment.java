/*
 * Shows a fixed set of eighteen group categories as an animated two-column grid, each with a label
 * and a remote image, plus one banner ad that becomes visible once it loads. The list is built in
 * code on every view creation and handed to CategoryAdapter, which opens the category screen on
 * tap using the label. The banner is destroyed in onDestroy.
 */
package app.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.Models.CategoriesModel;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.vidstatus.nomiya.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {

    RecyclerView categoriesList;
    /**
     * Base path for the category pictures. Each entry appends its own file name, which is not
     * always the label and whose extension varies: BUY & SELL maps to BUY.jpg, and FOOD & DRINKS
     * to FOOD.png.
     */
    private static String imageBaseUrl = "http://images.example/public/categoryimages/";
    List<CategoriesModel> categories;

    MaxAdView bannerAd;

    /**
     * The banner stays as laid out until onAdLoaded shows it, and load failures are ignored.
     */
    private void loadBannerAd(View view){
        bannerAd = view.findViewById(R.id.banner_container);

        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {}

            @Override
            public void onAdCollapsed(MaxAd ad) {}

            @Override
            public void onAdLoaded(MaxAd ad) {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });

        bannerAd.loadAd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_categories, container, false);

        categoriesList = view.findViewById(R.id.recycler_View);
        // A new list is made on each onCreateView, so returning to this fragment rebuilds the
        // eighteen entries instead of appending to old ones.
        categories = new ArrayList<CategoriesModel>();

        loadBannerAd(view);

        // The order added here is the grid order, filled two per row, so BUSINESS and VIDEOS share
        // the first row and the eighteen entries make nine rows. These labels are also what
        // CategoryAdapter sends on tap.
        categories.add(new CategoriesModel("BUSINESS", imageBaseUrl + "BUSINESS.jpg"));
        categories.add(new CategoriesModel("VIDEOS", imageBaseUrl + "VIDEO.jpg"));
        categories.add(new CategoriesModel("BUY & SELL", imageBaseUrl + "BUY.jpg"));
        categories.add(new CategoriesModel("LOVE & SHAYARI", imageBaseUrl + "LOVE.jpg"));
        categories.add(new CategoriesModel("FITNESS & HEALTH", imageBaseUrl + "FITNESS.webp"));
        categories.add(new CategoriesModel("PETS & ANIMALS", imageBaseUrl + "PETS.jpeg"));
        categories.add(new CategoriesModel("NEW FRIENDS", imageBaseUrl + "FRIENDS.jpeg"));
        categories.add(new CategoriesModel("FUNNY", imageBaseUrl + "FUNNY.jpeg"));
        categories.add(new CategoriesModel("EDUCATION", imageBaseUrl + "EDUCATION.jpg"));
        categories.add(new CategoriesModel("ENTERTAINMENTS", imageBaseUrl + "ENTERTAINMENTS.jpeg"));
        categories.add(new CategoriesModel("FOOD & DRINKS", imageBaseUrl + "FOOD.png"));
        categories.add(new CategoriesModel("NEWS & POLITICS", imageBaseUrl + "NEWS.png"));
        categories.add(new CategoriesModel("SPORTS", imageBaseUrl + "SPORTS.jpeg"));
        categories.add(new CategoriesModel("SPIRITUAL", imageBaseUrl + "SPIRITUAL.jpg"));
        categories.add(new CategoriesModel("PLACES & TRAVELS", imageBaseUrl + "PLACES.jpeg"));
        categories.add(new CategoriesModel("TECHNOLOGY", imageBaseUrl + "TECHNOLOGY.jpeg"));
        categories.add(new CategoriesModel("MEDICAL", imageBaseUrl + "MEDICAL.jpg"));
        categories.add(new CategoriesModel("OTHER", imageBaseUrl + "OTHER.jpeg"));

        // The layout animation is set before the adapter is attached and started with
        // scheduleLayoutAnimation after it, so the items animate in on their first layout.
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation);

        categoriesList.setLayoutAnimation(animationController);
        categoriesList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        categoriesList.setAdapter(new CategoryAdapter(getActivity(), categories));

        categoriesList.scheduleLayoutAnimation();

        return view;
    }

    /**
     * Only the banner needs cleanup here. Unlike the add screen, this fragment frees it in
     * onDestroy rather than onDetach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerAd.destroy();
    }
}
