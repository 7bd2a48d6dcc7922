/*
 * Keeps a home-screen music widget in step with the player held by PlayerManager. Custom
 * broadcasts reach onReceive, which sets updateMode and then calls onUpdate for every instance of
 * this provider. onUpdate builds a fresh RemoteViews, wires the previous, play/pause and next
 * buttons to MusicService and the artwork to MainActivity, then refreshes the play/pause icon
 * alone or together with the title, artist and album art. Album art is loaded with Glide, and
 * ArtTarget pushes the views to the widget once a bitmap arrives, falling back to a bundled image.
 */
package com.zennonex.mrliker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.util.Log;
import android.widget.RemoteViews;

import com.a.a.h.a.c_2;
import com.bumptech.glide.Glide;
import com.zennonex.mrliker.R;
import com.zennonex.mrliker.d.Track;
import com.zennonex.mrliker.f.PlayerManager;
import com.zennonex.mrliker.i.AlbumArtUri;
import com.zennonex.mrliker.main.MainActivity;
import com.zennonex.mrliker.main.MusicService;

public class StandardWidget extends AppWidgetProvider {

    private String logTag = "StandardWidget";
    /**
     * Chooses what onUpdate refreshes. 2 means the play/pause icon only, as a partial update,
     * and any other value means both. Only onReceive sets it, right before it calls onUpdate.
     */
    private int updateMode;

    /**
     * Shows the pause icon only while PlayerManager reports STATE_PLAYING, and the play icon for
     * any other state, such as paused, stopped or buffering. It only edits the views, and the
     * caller decides when and how they reach the widget.
     */
    private void updatePlayPauseIcon(Context context, RemoteViews views) {
        Log.d(logTag, "update widget state");
        int state = PlayerManager.getInstance().getPlaybackState(context);
        if (state == PlaybackState.STATE_PLAYING)
            views.setImageViewResource(R.id.imgPlayPause, R.drawable.ic_pause_black_48dpoo);
        else views.setImageViewResource(R.id.imgPlayPause, R.drawable.ic_play_arrow_black_48dpoo);
    }

    private void updateMetadata(Context context, RemoteViews views, AppWidgetManager appWidgetManager, ComponentName widgetComponent) {
        Log.d(logTag, "update widget metadata");
        Track track = PlayerManager.getInstance().getCurrentTrack(context);
        // With no current track, the views still go out so the buttons and icon are applied, but
        // the title, artist and art stay as the layout gives them.
        if (track == null) {
            appWidgetManager.updateAppWidget(widgetComponent, views);
            return;
        }
        // These texts are not pushed here. They reach the widget only together with the artwork,
        // when ArtTarget or its fallback calls updateAppWidget.
        views.setTextViewText(R.id.textTitle, track.getTitle());
        views.setTextViewText(R.id.textArtist, track.getArtist());

        // Load the album art as a bitmap and push it into the widget once ready
        Glide.with(context)
                .load(AlbumArtUri.forAlbum(track.getAlbumId()))
                .asBitmap()
                .centerCrop()
                .into(new ArtTarget(views,appWidgetManager,widgetComponent,context));
    }

    /**
     * Each service intent carries its own action and request code (12, 13, 11), so the three
     * PendingIntents stay separate and MusicService can tell which button was pressed.
     */
    private void bindClickIntents(Context context, RemoteViews views, ComponentName serviceComponent) {
        views.setOnClickPendingIntent(R.id.imgPrevious,
                PendingIntent.getService(
                        context,
                        12,
                        new Intent(context, MusicService.class).setAction("com.zennonex.mrliker.ACTION_PREVIOUS").setComponent(serviceComponent),
                        0
                )
        );

        views.setOnClickPendingIntent(R.id.imgPlayPause,
                PendingIntent.getService(
                        context,
                        13,
                        new Intent(context, MusicService.class).setAction("com.zennonex.mrliker.ACTION_PLAY_PAUSE").setComponent(serviceComponent),
                        0
                )
        );

        views.setOnClickPendingIntent(R.id.imgNext,
                PendingIntent.getService(
                        context,
                        11,
                        new Intent(context, MusicService.class).setAction("com.zennonex.mrliker.ACTION_NEXT").setComponent(serviceComponent),
                        0
                )
        );

        // Tapping the artwork opens MainActivity instead of sending a command to the service.
        views.setOnClickPendingIntent(R.id.imgArt,
                PendingIntent.getActivity(
                        context,
                        0,
                        new Intent(context, MainActivity.class),
                        0
                )
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        String action = intent.getAction();
        if (action != null) {
            // Looks up every placed instance of this provider, so either custom action below
            // refreshes all of them.
            ComponentName watchWidget = new ComponentName(context.getPackageName(), getClass().getName());
            int[] ids = appWidgetManager.getAppWidgetIds(watchWidget);
            // Matching ignores case. Metadata broadcasts set mode 1, a full refresh, and state
            // broadcasts set mode 2, the icon only.
            if(action.equalsIgnoreCase("com.zennonex.mrliker.update.metadata")) {
                updateMode = 1;
                onUpdate(context, appWidgetManager, ids);
            } else if(action.equalsIgnoreCase("com.zennonex.mrliker.update.state")){
                updateMode = 2;
                onUpdate(context, appWidgetManager, ids);
            }

        } else {
            Log.d(logTag, "onReceive: no action");
        }

        // Runs after the custom handling so that standard widget broadcasts are still dispatched.
        // Any onUpdate they trigger reads whatever updateMode was last set, which is 0, a full
        // refresh, on an instance that has handled no custom action.
        super.onReceive(context, intent);

        Log.d(logTag, "onReceive");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {

        super.onUpdate(context, appWidgetManager, widgetIds);

        Log.d(logTag, "onUpdate");

        ComponentName widgetComponent = new ComponentName(context, StandardWidget.class);
        ComponentName serviceComponent = new ComponentName(context, MusicService.class);

        // The manager passed in is replaced by the one for this context.
        appWidgetManager = AppWidgetManager.getInstance(context);
        // A new RemoteViews holds only what this call sets, and a full updateAppWidget replaces
        // the widget with it. That is why the click intents are bound on every update.
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget_standard007);

        bindClickIntents(context, widgetView, serviceComponent);


        // Mode 1 and every other value except 2, including 0, take the same full path, so only
        // mode 2 differs.
        if(updateMode == 1) {
            updatePlayPauseIcon(context, widgetView);
            updateMetadata(context, widgetView, appWidgetManager, widgetComponent);
        } else if(updateMode == 2){
            updatePlayPauseIcon(context, widgetView);
            // The partial update merges only the icon and click intents into the widgets in
            // widgetIds and keeps their title, artist and art.
            appWidgetManager.partiallyUpdateAppWidget(widgetIds, widgetView);
        }else {
            updatePlayPauseIcon(context, widgetView);
            updateMetadata(context, widgetView, appWidgetManager, widgetComponent);
        }

    }

    /**
     * Holds the views, manager and widget component from updateMetadata so the callbacks below can
     * finish the update that updateMetadata started.
     */
    class ArtTarget extends com.a.a.h.b.g_2<Bitmap> {
        final RemoteViews views;
        final AppWidgetManager manager;
        final ComponentName widgetName;
        final Context context;

        ArtTarget(RemoteViews views, AppWidgetManager manager, ComponentName widgetName, Context context) {
            this.views = views;
            this.manager = manager;
            this.widgetName = widgetName;
            this.context = context;
        }

        @Override
        public void a(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
            // Puts the bitmap into the art view and sends the whole views, including the title and
            // artist set earlier, to every widget of this provider.
            views.setImageViewBitmap(R.id.imgArt, resource);
            manager.updateAppWidget(widgetName, views);
        }

        @Override
        public void a(Exception e, Drawable errorDrawable) {
            // After the superclass handling, loads the bundled image at 128 by 128 pixels,
            // center-cropped, as replacement art.
            super.a(e, errorDrawable);

            // Fall back to the default artwork when the album art can't be loaded
            Glide.with(context)
                    .load(R.drawable.default_artoo)
                    .asBitmap()
                    .override(128, 128)
                    .centerCrop()
                    .into(new com.a.a.h.b.g_2<Bitmap>() {
                        @Override
                        public void a(Bitmap resource, c_2<? super Bitmap> glideAnimation) {
                            // Writes into the outer target's views, so the earlier title and
                            // artist go out with the fallback image.
                            ArtTarget.this.views.setImageViewBitmap(R.id.imgArt, resource);
                            ArtTarget.this.manager.updateAppWidget(ArtTarget.this.widgetName, ArtTarget.this.views);

                        }
                    });
        }
    }
}
