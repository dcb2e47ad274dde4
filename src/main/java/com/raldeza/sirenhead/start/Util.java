package com.raldeza.sirenhead.start;

import android.content.Context;

import com.raldeza.sirenhead.direct.SongInfo;

import java.io.IOException;
import java.util.ArrayList;

public class Util {
    /**
     * The tones in assets/ringtone in the asset list's order, each titled by its file name less the
     * extension.
     */
    public static ArrayList<SongInfo> getAllSong(Context context) {
        ArrayList<SongInfo> songs = new ArrayList<>();
        try {
            for (String file : context.getAssets().list("ringtone")) {
                int dot = file.lastIndexOf('.');
                songs.add(new SongInfo(dot > 0 ? file.substring(0, dot) : file, "ringtone/" + file));
            }
        } catch (IOException e) {
        }
        return songs;
    }
}
