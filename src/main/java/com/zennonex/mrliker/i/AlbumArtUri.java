package com.zennonex.mrliker.i;

import android.net.Uri;

public class AlbumArtUri {

    public static Uri forAlbum(Long albumId) {
        return Uri.parse("content://media/external/audio/albumart/" + albumId);
    }
}
