/*
 * Shows the songs from Util.getAllSong in a ListView under a banner ad, and opens
 * RingtoneActionsActivity for each position that arrives as an OnRingtoneItemClickEvent. Events
 * arrive over EventBus only between onStart and onStop. A click counter in default
 * SharedPreferences is reset whenever the view is built, and it decides when a loaded interstitial
 * comes first; the activity then starts only after that ad closes. When the adapter reports
 * playback, a background thread polls the shared Main.mp player to fill a progress bar. Visibility
 * changes to the bar's container are posted to the UI thread.
 */
package com.raldeza.sirenhead.fragment;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldeza.sirenhead.ListRingtonesAdapter;
import com.raldeza.sirenhead.Main;
import com.raldeza.sirenhead.R;
import com.raldeza.sirenhead.RingtoneActionsActivity;
import com.raldeza.sirenhead.direct.SongInfo;
import com.raldeza.sirenhead.event.OnRingtoneItemClickEvent;
import com.raldeza.sirenhead.start.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class Ringtonesfragment extends Fragment {
    AdRequest adRequest;
    AdView adView;
    /**
     * Full-screen ad shared by all clicks; after a show it is reloaded in onAdClosed, and after a
     * miss it is reloaded straight away.
     */
    private InterstitialAd interstitial;
    private ArrayList<SongInfo> listSong = new ArrayList<SongInfo>();
    private ListView listView;
    private ListRingtonesAdapter adapter;
    private static final int PREFERENCES = 1;
    private static final int QUIT = 2;

    private boolean isVisibleToUser = false;
    private boolean isViewShown = false;
    private ProgressBar progressBarParent;
    private LinearLayout linearLayout_contentProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ringtonelist, container, false);
        initUI(rootView);

        if (!isViewShown && isVisibleToUser) {

        }
        return rootView;
    }

    /**
     * Runs from onCreateView each time the view is built, and assigns listView and the progress
     * views that refreshList and the polling thread need.
     */
    public void initUI(View rootView) {
        // Banner Ads
        adRequest = new AdRequest.Builder().build();
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getActivity().getResources().getString(R.string.banner_ad_unit_id));
        LinearLayout layout = rootView.findViewById(R.id.mainlayout_view);
        // The banner is created in code and appended to the layout, not declared in XML.
        layout.addView(adView);
        adView.loadAd(adRequest);

        //full ads
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getActivity().getResources().getString(R.string.ad_full_id));
        // Loads the first interstitial early so it has time to be ready by the second click.
        requestNewInterstitial();

        //set preference
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ringtoneItemClickCount", 0);
        editor.apply();

        listView = rootView.findViewById(R.id.list);
        progressBarParent  = rootView.findViewById(R.id.progressBarParent);
        Resources res = getResources();
        progressBarParent.setProgressDrawable( res.getDrawable(R.drawable.progressbarstyle) );
        linearLayout_contentProgress = rootView.findViewById(R.id.LL_contentProgressBarParent);

        refreshList();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so on first display the adapter is built twice: once from
        // initUI and once here.
        refreshList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only while registered, so clicks posted while the fragment is
        // stopped reach this class nowhere.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * greenrobot EventBus finds this handler by its onEvent name and parameter type.
     */
    public void onEvent(final OnRingtoneItemClickEvent event) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read, increment and write back; apply writes to disk later, but the in-memory value is
        // updated at once for the next click.
        int ringtoneItemClickCount = sp.getInt("ringtoneItemClickCount", 0);
        ringtoneItemClickCount++;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ringtoneItemClickCount", ringtoneItemClickCount);
        editor.apply();

        // Every second click shows an interstitial before opening the actions screen
        if (ringtoneItemClickCount == 2 || (ringtoneItemClickCount - 2) % 2 == 0) {
            if (interstitial.isLoaded()) {
                interstitial.show();

                // The listener is attached after show and is what opens the actions screen, so the
                // user sees it only once the ad is dismissed.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                        RingtoneActionsActivity.startMe(getActivity(), event.position);
                    }
                });

            } else {
                // No ad is ready, so the screen opens at once and a new load is tried for the next
                // even click.
                RingtoneActionsActivity.startMe(getActivity(), event.position);
                requestNewInterstitial();
            }
        } else {
            RingtoneActionsActivity.startMe(getActivity(), event.position);
        }
    }

    /**
     * Needs interstitial to exist, so it must not be called before initUI.
     */
    void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }


    /**
     * Each call re-reads every song and replaces both listSong and the adapter; the play callback
     * shows the progress container and then starts a new polling thread.
     */
    private void refreshList() {
        listSong = Util.getAllSong(getActivity());
        adapter = new ListRingtonesAdapter(getActivity(), R.layout.listelement, listSong, false);
        adapter.setOnRingtonePlay(new ListRingtonesAdapter.OnRingtonePlay() {
            @Override
            public void onPlay() {
                VISIBLELAYOUT();
                createProgressParentThread();
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
    Runnable _progressUpdater;
    /**
     * Each call starts a separate thread, and earlier threads keep running until their own loops
     * end.
     */
    private void createProgressParentThread() {
        _progressUpdater = new Runnable() {
            public void run() {
                 // The outer loop re-reads the duration whenever the inner loop stops while
                 // playback continues, for example once current reaches total.
                 while (Main.mp.isPlaying()) {
                     try {
                         int total = Main.mp.getDuration();
                         int current = 0;
                         progressBarParent.setMax(total);
                         Log.d("PlayerLog","total:"+total);
                         progressBarParent.setIndeterminate(false);
                         // Polls every 200 ms, so a 10000 ms track gets about 50 progress updates.
                         while (Main.mp != null && Main.mp.isPlaying() && current < total) {
                             try {
                                 Thread.sleep(200);
                                 current = Main.mp.getCurrentPosition();
                                 progressBarParent.setProgress(current);
                             }catch (InterruptedException e) {
                             }
                             catch (Exception e) {
                             }
                         }
                     } catch (Exception e) {
                     }
                 }
                // Playback has stopped, so the container is hidden and the bar is zeroed through
                // GONELAYOUT.
                if (!Main.mp.isPlaying()) {
                    try {
                        Log.d("PlayerLog","callllllllllllllllll");
                        GONELAYOUT();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

            }
        };
        Thread thread = new Thread(_progressUpdater);
        thread.start();
    }

    /**
     * Called from the polling thread; the work is posted to the UI thread because view visibility
     * must change there.
     */
    public  void GONELAYOUT(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarParent.setProgress(0);
                linearLayout_contentProgress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Called from onPlay before the polling thread starts, so the bar starts from zero each time.
     */
    public  void VISIBLELAYOUT(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarParent.setProgress(0);
                linearLayout_contentProgress.setVisibility(View.VISIBLE);
            }
        });
    }

}
