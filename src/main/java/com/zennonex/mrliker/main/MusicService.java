/*
 * Started service that passes three widget actions to the shared PlayerManager: play/pause,
 * previous as a step of -1 and next as a step of +1. Any other action is ignored.
 */
package com.zennonex.mrliker.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennonex.mrliker.f.PlayerManager;

public class MusicService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlayerManager player = PlayerManager.getInstance();
        String action = intent.getAction();
        if ("com.zennonex.mrliker.ACTION_PLAY_PAUSE".equals(action)) player.playPause(this);
        else if ("com.zennonex.mrliker.ACTION_PREVIOUS".equals(action)) player.skip(this, -1);
        else if ("com.zennonex.mrliker.ACTION_NEXT".equals(action)) player.skip(this, 1);
        // If the process is killed, the system does not restart this service on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so bind requests get no interface.
        return null;
    }
}
