/*
 * Announces an incoming message: creation plays the default notification sound and shows a dialog
 * that can only be left through its two buttons, one opening the inbox and one closing. A new
 * intent reaching this instance plays the sound again but shows no second dialog. Each MediaPlayer
 * is released either by onCompletion, with this activity as its completion listener, or at once
 * when it is muted or fails.
 */
package com.soldavia.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.soldavia.R;
import com.soldavia.util.TraceLog;

import java.io.IOException;

public class IncomingNotifyDialog extends Activity implements MediaPlayer.OnCompletionListener {
    
    private void playNotifySound() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(this, uri);
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // The sound plays only when the notification stream volume is above zero. A player
            // that plays is released when the sound ends; one that never starts, at once.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                player.setLooping(false);
                player.setOnCompletionListener(this);
                player.prepare();
                player.start();
                return;
            }
        } catch (IOException e) {
            // A failed setDataSource or prepare is printed and falls through to the release below.
            e.printStackTrace();
        }
        player.release();
    }
    
    @Override
    public void onCompletion(MediaPlayer player) {
        player.release();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLog.log("onCreate");

        playNotifySound();
        // Id 0 is the only id onCreateDialog builds; the framework creates that dialog once and
        // shows it again on later calls.
        showDialog(0);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 0:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.inbox_notify_title);
            builder.setMessage(R.string.inbox_notify_message);
            // Not cancelable, so the back key cannot dismiss it while the activity stays open.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.inbox_notify_go, new GoInboxClickListener(this));
            builder.setNegativeButton(R.string.inbox_notify_close, new FinishClickListener(this));
            dialog = builder.create();
            break;
        // Any other id makes this return null.
        default:
            break;
        }
        return dialog;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TraceLog.log("onNewIntent");
        playNotifySound();
    }
}
