/*
 * Lists the file names in the wallpaper assets folder in a vertical RecyclerView with dividers,
 * under a banner ad. The adapter reports taps through the VideoViewShouldClose callback, which
 * looks up the wallpaper name at that position and opens WallpaperActionsActivity. If an
 * interstitial is loaded, the activity opens only after the ad is dismissed; otherwise it opens
 * straight away. Unlike the ringtone list, every tap shows an ad when one is ready, and a new ad
 * is requested after each show or miss.
 */
package com.raldeza.sirenhead.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldeza.sirenhead.R;
import com.raldeza.sirenhead.WallpaperActionsActivity;
import com.raldeza.sirenhead.WallpaperslistAdapter;
import com.raldeza.sirenhead.callback.VideoViewShouldClose;
import com.raldeza.sirenhead.start.SimpleDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;

public class Wallpapersfragment extends Fragment {

    AdRequest adRequest;
    AdView adView;
    private InterstitialAd interstitial;

    private boolean isVisibleToUser = false;
    private boolean isViewShown = false;
    private RecyclerView recycler_view;
    private LinearLayoutManager mLinearLayoutManager;
    private WallpaperslistAdapter mWallpapersAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wallpapaerslist, container, false);
        initUI(rootView);

        if (!isViewShown && isVisibleToUser) {

        }
        return rootView;
    }




    private ArrayList<String> wallpaperNames = new ArrayList<>();
    /**
     * Built when the field is initialized and handed to the adapter in initUI; the type argument
     * is ignored and only the position is used.
     */
    public VideoViewShouldClose videoViewShouldClose = new VideoViewShouldClose() {
        @Override
        public void ClickOnThumbShouldCloseVideo(int type, int position) {
            // The name is resolved before the ad shows and kept final, so the close listener can
            // still use it later.
            final String wallpaperName = mWallpapersAdapter.getModelAt(position);

            if (interstitial.isLoaded()) {
                interstitial.show();

                // Attached after show, so the actions screen opens only when the ad is dismissed.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        WallpaperActionsActivity.startMe(getActivity(), wallpaperName);
                    }
                });

            } else {
                // No ad is loaded, so the screen opens at once and a reload starts for the next
                // tap.
                WallpaperActionsActivity.startMe(getActivity(), wallpaperName);
                requestNewInterstitial();
            }



        }
    };


    /**
     * Builds the banner, the interstitial, the name list and the RecyclerView; the adapter gets
     * its tap callback here.
     */
    private void initUI(View rootView) {
        // Banner Ads
        adRequest = new AdRequest.Builder().build();
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getActivity().getResources().getString(R.string.banner_ad_unit_id));
        LinearLayout layout = rootView.findViewById(R.id.mainlayout_view_wall);
        layout.addView(adView);
        adView.loadAd(adRequest);

        //full ads
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getActivity().getResources().getString(R.string.ad_full_id));
        requestNewInterstitial();

        wallpaperNames.clear();
        // The field now points to a fresh list read from assets; a read error gives an empty list
        // and an empty grid.
        wallpaperNames = listAssetFiles("wallpaper");


        recycler_view = rootView.findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLinearLayoutManager);
        // The item size comes from the screen width, as computed by getGridItemSize.
        mWallpapersAdapter = new WallpaperslistAdapter(getActivity(), getGridItemSize(), wallpaperNames);
        recycler_view.setAdapter(mWallpapersAdapter);
        mWallpapersAdapter.setVideoTapCallback(videoViewShouldClose);

        recycler_view.addItemDecoration(
                new SimpleDividerItemDecoration(getActivity()));
    }


    void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }


    /**
     * Returns a third of the screen width after 30 px are taken off, in pixels; for example, 1080
     * px gives (1080-30)/3 = 350.
     */
    public static int getGridItemSize() {
        return (Resources.getSystem().getDisplayMetrics().widthPixels - 30) / 3;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the entry names directly under the given assets path, in the order AssetManager
     * lists them; an IOException returns the list empty.
     */
    private ArrayList<String> listAssetFiles(String path) {
        ArrayList<String> listFile = new ArrayList<>();
        String[] list;
        try {
            list = getActivity().getAssets().list(path);
            if (list.length > 0) {
                for (String file : list) {
                    Log.w("file", file);
                    listFile.add(file);
                }
            }
        } catch (IOException e) {
        }
        return listFile;
    }
}
