/*
 * Keeps a single MediaPlayer and a position into the device's music list, and carries out play,
 * pause and skip for the widget's service. Each call re-queries the title-sorted list of music
 * from MediaStore, so position is only an index into whatever list the latest query returns. Every
 * change is announced by a broadcast whose action ends in state or metadata.
 */
package com.zennonex.mrliker.f;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.provider.MediaStore.Audio.Media;

import com.zennonex.mrliker.d.Track;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {

    private static PlayerManager instance;
    private MediaPlayer player;
    /**
     * Index into the title-sorted list; it starts at 0, so the first play picks the first title.
     */
    private int position;

    public static PlayerManager getInstance() {
        if (instance == null) instance = new PlayerManager();
        return instance;
    }

    private List<Track> tracks(Context context) {
        List<Track> tracks = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM_ID}, Media.IS_MUSIC + " != 0", null, Media.TITLE)) {
            while (cursor.moveToNext())
                tracks.add(new Track(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3)));
        }
        return tracks;
    }

    public Track getCurrentTrack(Context context) {
        List<Track> tracks = tracks(context);
        // Gives null when the list is empty or has shrunk to position or fewer entries.
        return position < tracks.size() ? tracks.get(position) : null;
    }

    public int getPlaybackState(Context context) {
        if (player == null) return PlaybackState.STATE_STOPPED;
        return player.isPlaying() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
    }

    public void playPause(Context context) {
        // With no player yet, a step of 0 keeps position and creates and starts a player for the
        // current track.
        if (player == null) skip(context, 0);
        else {
            if (player.isPlaying()) player.pause();
            else player.start();
            send(context, "state");
        }
    }

    public void skip(Context context, int step) {
        List<Track> tracks = tracks(context);
        if (tracks.isEmpty()) return;
        // Adding the size keeps the sum non-negative for a step of -1: with 2 tracks at position
        // 0, (0 - 1 + 2) % 2 = 1, so previous wraps to the last track.
        position = (position + step + tracks.size()) % tracks.size();
        if (player != null) player.release();
        player = MediaPlayer.create(context, ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, tracks.get(position).getId()));
        // When a track ends, only a state broadcast goes out; nothing advances to the next track.
        player.setOnCompletionListener(done -> send(context, "state"));
        player.start();
        send(context, "metadata");
        send(context, "state");
    }

    /**
     * The action is the fixed prefix plus what, for example the prefix followed by state.
     */
    private static void send(Context context, String what) {
        context.sendBroadcast(new Intent("com.zennonex.mrliker.update." + what));
    }
}
