/*
 * Holds one music track as read from a MediaStore row: its id, title, artist and album id, fixed
 * at construction.
 */
package com.zennonex.mrliker.d;

public class Track {
    /**
     * MediaStore _ID; PlayerManager appends it to the external audio URI to open the track.
     */
    private long id;
    private String title;
    private String artist;
    private long albumId;

    public Track(long id, String title, String artist, long albumId) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }
}
