/*
 * Shows one bundled tone, chosen by its index in Util.getAllSong, with a button that makes it the
 * default ringtone. startMe passes the index as the "position" extra. setRingtone first asks for
 * write-settings access if it is missing. Once access is granted, it copies the asset into the
 * app's files and gives the system a FileProvider content uri.
 */
package com.raldeza.sirenhead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.raldeza.sirenhead.direct.SongInfo;
import com.raldeza.sirenhead.start.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneActionsActivity extends Activity {
    private SongInfo song;

    public static void startMe(Context context, int position) {
        context.startActivity(new Intent(context, RingtoneActionsActivity.class).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actions);
        // The index is looked up in a fresh asset listing, so it holds only while that listing has
        // the caller's order. A missing extra picks the first tone.
        song = Util.getAllSong(this).get(getIntent().getIntExtra("position", 0));
        setTitle(song.title);
        Button action = findViewById(R.id.action);
        action.setText(R.string.set_ringtone);
        action.setOnClickListener(v -> setRingtone());
    }

    private void setRingtone() {
        if (!Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            // Nothing is set here; the user must tap again after granting access.
            return;
        }
        // The copy is named after the asset's file name, so copying the same tone again overwrites
        // the earlier copy.
        File file = new File(getFilesDir(), new File(song.path).getName());
        try (InputStream in = getAssets().open(song.path); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            Log.e("Ringtone", "cannot copy " + song.path, e);
            return;
        }
        // A content uri, as the system wants an audio mime type for the ringtone.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", file);
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(this, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
    }
}
