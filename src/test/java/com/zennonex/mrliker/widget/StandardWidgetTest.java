/*
 * Drives the standard widget under Robolectric. Two music rows are inserted, and the player
 * singleton is cleared before each test. Clicks go through the widget's real views, and any
 * service start they request is run through MusicService. Each test then checks a one-line summary
 * of what the widget shows.
 */
package com.zennonex.mrliker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennonex.mrliker.R;
import com.zennonex.mrliker.f.PlayerManager;
import com.zennonex.mrliker.i.AlbumArtUri;
import com.zennonex.mrliker.main.MainActivity;
import com.zennonex.mrliker.main.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StandardWidgetTest {

    /** Stands in for the home screen: shows what the provider pushes on its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        /**
         * Sends a provider-wide update to each of the provider's placed widget ids, so the per-id
         * handling applies to it.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            // Applies a partial update onto each widget's existing view instead of rebuilding that
            // view.
            for (int id : ids) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
    private int widgetId;
    private View widget;

    @Before
    public void placeWidget() throws Exception {
        for (int album = 1; album <= 2; album++) {
            ContentValues song = new ContentValues();
            song.put(Media.TITLE, "Song " + album);
            song.put(Media.ARTIST, "Artist " + album);
            song.put(Media.ALBUM_ID, album);
            song.put(Media.IS_MUSIC, 1);
            app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, song);
        }
        // Only album 1 gets art, from the /art.png test resource. Album 2 has none registered, and
        // the assertions expect it at 128x128.
        shadowOf(app.getContentResolver()).registerInputStream(AlbumArtUri.forAlbum(1L), getClass().getResourceAsStream("/art.png"));
        // Gives every data source an empty MediaInfo, so the shadow MediaPlayer can be created and
        // started without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Clearing the singleton makes each test start with no player and position 0.
        ReflectionHelpers.setStaticField(PlayerManager.class, "instance", null);
        // Resets Glide's singleton so that no test reuses the previous test's Glide instance.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // Each update rebuilds the views, which is why shows() reads the widget view again every
        // time.
        manager.setAlwaysRecreateViewsDuringUpdate(true);
        widgetId = manager.createWidget(StandardWidget.class, R.layout.widget_standard007);
        // Lets the first render settle and stores the widget view that tap() clicks.
        shows();
    }

    /**
     * Clicks the view and runs any service start that the click asked for through MusicService. It
     * returns the activity launch the click asked for, or null if there was none.
     */
    private Intent tap(int id) {
        widget.findViewById(id).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) Robolectric.buildService(MusicService.class, service).create().startCommand(0, 1);
        return shadowOf(app).getNextStartedActivity();
    }

    private String shows() throws Exception {
        // Idles the main looper 50 times with 20 ms sleeps, about one second in all, so that work
        // finishing on other threads can post back before the view is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        widget = manager.getViewFor(widgetId);
        Drawable art = widget.<ImageView>findViewById(R.id.imgArt).getDrawable();
        // Identifies the play/pause icon by the resource it was created from.
        int icon = shadowOf(widget.<ImageView>findViewById(R.id.imgPlayPause).getDrawable()).getCreatedFromResId();
        // Summary format is title, artist, art width x height, then pause when the pause icon is
        // shown (that is, while playing), otherwise play.
        String shows = widget.<TextView>findViewById(R.id.textTitle).getText() + ", " + widget.<TextView>findViewById(R.id.textArtist).getText()
                + ", " + art.getIntrinsicWidth() + "x" + art.getIntrinsicHeight() + (icon == R.drawable.ic_pause_black_48dpoo ? ", pause" : ", play");
        System.out.println(shows);
        return shows;
    }

    @Test
    public void showsWhatIsPlaying() throws Exception {
        // Before any tap there is no player, so the first title shows with the play icon.
        assertEquals("Song 1, Artist 1, 300x300, play", shows());
    }

    @Test
    public void playPauseTogglesTheTrackAndIcon() throws Exception {
        // The first tap creates and starts the player, so the pause icon shows; later taps toggle
        // between pause and play.
        for (String icon : new String[]{"pause", "play", "pause"}) {
            tap(R.id.imgPlayPause);
            assertEquals("Song 1, Artist 1, 300x300, " + icon, shows());
        }
    }

    @Test
    public void previousAndNextWrapRound() throws Exception {
        // Next moves from position 0 to Song 2; a second next wraps to 0, and previous wraps back
        // to 1. Every skip starts playback, so the icon stays on pause.
        tap(R.id.imgNext);
        assertEquals("Song 2, Artist 2, 128x128, pause", shows());
        tap(R.id.imgNext);
        assertEquals("Song 1, Artist 1, 300x300, pause", shows());
        tap(R.id.imgPrevious);
        assertEquals("Song 2, Artist 2, 128x128, pause", shows());
    }

    @Test
    public void artOpensTheApp() {
        // Tapping the art must launch MainActivity.
        assertEquals(MainActivity.class.getName(), tap(R.id.imgArt).getComponent().getClassName());
    }
}
