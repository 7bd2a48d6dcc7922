/*
 * Builds the MediaStore album-art content URI for an album id.
 */
package com.zennonex.mrliker.i;

import android.net.Uri;

public class AlbumArtUri {

    public static Uri forAlbum(long albumId) {
        return Uri.parse("content://media/external/audio/albumart/" + albumId);
    }
}
