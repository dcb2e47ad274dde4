/*
 * Binds each SongInfo to a row inflated from the given layout and shows its title. Tapping the
 * row's play view plays that tone from assets through the shared Main.mp player and then calls the
 * OnRingtonePlay listener. Tapping elsewhere on the row posts an OnRingtoneItemClickEvent carrying
 * the row position on the default EventBus. Main.onCreate must have created Main.mp before any
 * play tap.
 */
package com.raldeza.sirenhead;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeza.sirenhead.direct.SongInfo;
import com.raldeza.sirenhead.event.OnRingtoneItemClickEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

public class ListRingtonesAdapter extends ArrayAdapter<SongInfo> {
    public interface OnRingtonePlay {
        void onPlay();
    }

    private final int resource;
    private OnRingtonePlay onRingtonePlay;

    public ListRingtonesAdapter(Context context, int resource, ArrayList<SongInfo> songs, boolean flag) {
        super(context, resource, songs);
        this.resource = resource;
    }

    public void setOnRingtonePlay(OnRingtonePlay onRingtonePlay) {
        this.onRingtonePlay = onRingtonePlay;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, but the title and both click listeners are replaced
        // below, so it never keeps the previous item's song or position.
        if (view == null) view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final SongInfo song = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(song.title);
        view.findViewById(R.id.play).setOnClickListener(v -> play(song));
        view.setOnClickListener(v -> {
            OnRingtoneItemClickEvent event = new OnRingtoneItemClickEvent();
            event.position = position;
            EventBus.getDefault().post(event);
        });
        return view;
    }

    private void play(SongInfo song) {
        try (AssetFileDescriptor fd = getContext().getAssets().openFd(song.path)) {
            // reset() puts the player back to idle whatever it was doing, as setDataSource
            // requires. The offset and length pick this one tone out of the packed asset file.
            Main.mp.reset();
            Main.mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            Main.mp.prepare();
            Main.mp.start();
        } catch (IOException e) {
            Log.e("PlayerLog", "cannot play " + song.path, e);
            // The listener is told only about tones that actually started.
            return;
        }
        onRingtonePlay.onPlay();
    }
}
