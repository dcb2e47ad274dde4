package com.raldeza.sirenhead.direct;

/**
 * One bundled tone: its title and its path under assets.
 */
public class SongInfo {
    public final String title;
    public final String path;

    public SongInfo(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
