/*
 * Drives Main under Robolectric and checks each tap path end to end, from playing a tone to
 * setting the ringtone and the wallpaper. Each test builds and starts the activity and takes the
 * ringtone ListView and wallpaper RecyclerView from the two pager pages. A tap that opens an
 * action screen may first show an interstitial dialog; the activity starts only after that dialog
 * is dismissed. started() runs pending main-looper work before reading the next started intent, so
 * starts posted to the looper are seen.
 */
package com.raldeza.sirenhead;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private ActivityController<Main> controller;
    private Main main;
    private ListView ringtones;
    private RecyclerView wallpapers;

    @Before
    public void start() {
        // setup() runs create, start and resume, and the ViewPager's default offscreen limit of
        // one keeps both pages built, so both lists can be found here.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        ringtones = main.findViewById(R.id.list);
        wallpapers = main.findViewById(R.id.recycler_view);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy(); // unregisters the fragment from EventBus
    }

    private Intent started() {
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a second call gives null until
        // something else starts.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void startShowsBothTabs() {
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals("Ringtones", pager.getAdapter().getPageTitle(0));
        assertEquals("Wallpapers", pager.getAdapter().getPageTitle(1));
        assertNotNull(ringtones);
        assertNotNull(wallpapers);
    }

    @Test
    public void ringtoneTabListsBundledTonesUnderBanner() {
        assertEquals(3, ringtones.getChildCount());
        assertEquals("siren_high", text(ringtones.getChildAt(0).findViewById(R.id.title)));
        ViewGroup layout = main.findViewById(R.id.mainlayout_view);
        assertEquals("Ad", text(layout.getChildAt(2)));
    }

    @Test
    public void playShowsProgressRowUntilToneEnds() throws Exception {
        // Every data source reports a 1000 ms duration with no preparation delay. So start() plays
        // at once, and the tone completes after 1000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        View progressRow = main.findViewById(R.id.LL_contentProgressBarParent);
        ringtones.getChildAt(1).findViewById(R.id.play).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Main.mp.isPlaying());
        assertEquals(View.VISIBLE, progressRow.getVisibility());
        // 1100 ms passes the 1000 ms duration, so the player completes. The real sleep then lets
        // the fragment's thread notice and post the hide, which the next idle runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(800); // the fragment's thread polls every 200 ms
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, progressRow.getVisibility());
    }

    @Test
    public void secondRingtoneTapOpensOnlyAfterInterstitialCloses() {
        // The first tap opens the action screen at once. The second tap shows the interstitial
        // instead, so nothing starts until the dialog is dismissed.
        ringtones.getChildAt(2).performClick();
        assertEquals(2, started().getIntExtra("position", -1));
        ringtones.getChildAt(1).performClick();
        assertNull(started());
        ShadowDialog.getLatestDialog().dismiss();
        Intent intent = started();
        assertEquals(RingtoneActionsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    /**
     * Settings.System.canWrite answers from this app-op mode for the app's uid and package, so
     * MODE_ERRORED denies access and MODE_ALLOWED grants it.
     */
    private static void writeSettings(Context context, int mode) {
        shadowOf(context.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), mode);
    }

    @Test
    public void setRingtoneAsksForWriteSettingsThenSetsCopy() throws Exception {
        ringtones.getChildAt(1).performClick();
        RingtoneActionsActivity actions = Robolectric.buildActivity(RingtoneActionsActivity.class, started())
                .setup().get();
        View set = actions.findViewById(R.id.action);
        writeSettings(actions, AppOpsManager.MODE_ERRORED);
        set.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(actions).getNextStartedActivity().getAction());
        // Denied access only opens the system's manage-write-settings screen and leaves the
        // ringtone setting unset.
        assertNull(Settings.System.getString(actions.getContentResolver(), Settings.System.RINGTONE));

        writeSettings(actions, AppOpsManager.MODE_ALLOWED);
        set.performClick();
        // The default ringtone uri is the FileProvider content uri, so reading it through the
        // content resolver returns the copied bytes, which must match row 1's asset.
        try (InputStream copy = actions.getContentResolver().openInputStream(
                RingtoneManager.getActualDefaultRingtoneUri(actions, RingtoneManager.TYPE_RINGTONE));
             InputStream tone = actions.getAssets().open("ringtone/siren_low.wav")) {
            assertArrayEquals(tone.readAllBytes(), copy.readAllBytes());
        }
    }

    @Test
    public void wallpaperTabListsImagesUnderBanner() {
        assertEquals(3, wallpapers.getChildCount());
        assertNotNull(((ImageView) wallpapers.getChildAt(2)).getDrawable());
        assertEquals(1, wallpapers.getItemDecorationCount());
        ViewGroup layout = main.findViewById(R.id.mainlayout_view_wall);
        assertEquals("Ad", text(layout.getChildAt(1)));
    }

    @Test
    public void wallpaperTapOpensOnlyAfterInterstitialCloses() {
        // Here even the first wallpaper tap shows the interstitial before opening; row 2's asset
        // is red.png.
        wallpapers.getChildAt(2).performClick();
        assertNull(started());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("red.png", started().getStringExtra("name"));
    }

    @Test
    public void setWallpaperMakesItTheDeviceWallpaper() {
        wallpapers.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        WallpaperActionsActivity actions = Robolectric.buildActivity(WallpaperActionsActivity.class, started())
                .setup().get();
        actions.findViewById(R.id.action).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(actions);
        // Compares the top-left pixel of the system wallpaper bitmap with the first asset's known
        // color.
        assertEquals(0xFF1E3CC8, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }
}
