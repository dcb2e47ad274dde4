/*
 * Hosts a two-page ViewPager: page 0 builds a Ringtonesfragment and page 1 a Wallpapersfragment,
 * with titles from string resources. onCreate also creates the MediaPlayer in the static mp field,
 * which ListRingtonesAdapter uses to play tones. Each new Main instance replaces that player.
 */
package com.raldeza.sirenhead;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.raldeza.sirenhead.fragment.Ringtonesfragment;
import com.raldeza.sirenhead.fragment.Wallpapersfragment;

public class Main extends FragmentActivity {
    public static MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the pages are set up, so the player exists before any play tap can reach
        // it.
        mp = new MediaPlayer();
        setContentView(R.layout.main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new Ringtonesfragment() : new Wallpapersfragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.ringtones : R.string.wallpapers);
            }
        });
    }
}
