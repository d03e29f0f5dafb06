package com.telvimex.ramazan_imsakiye;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class MediaPlayerHolder {

    public static MediaPlayer mp;

    /**
     * Only a player that is currently playing is stopped, released and cleared; otherwise the
     * shared reference is left as it is.
     */
    public static void mStop(){
        if (mp != null && mp.isPlaying()){
            try{
                mp.stop();
                mp.release();
                mp = null;
            }catch (Exception e){
            }
        }
    }

    /**
     * Any setup or playback failure is swallowed, so the returned player is never null but may be
     * unprepared and silent.
     */
    public static MediaPlayer play(Context context, String uriStr) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Uri uri = Uri.parse(uriStr);
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(Prefs.getStreamType());
            mediaPlayer.prepare();
            mediaPlayer.start();
        }catch (Exception ignore){
        }
        return mediaPlayer;
    }

    /**
     * Stores the new player in the shared field, replacing whatever reference was there.
     */
    public static void mPlay(Context ctx, String uriStr){
        try{
            mp = play(ctx, uriStr);
        }catch (IOException e){
            mp = null;
        }
        if (mp!=null){
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Guards against releasing twice when a stop or another callback already
                    // cleared the shared player.
                    if (mp == null) {
                        return;
                    }
                    mp.stop();
                    mp.release();
                    mp = null;
                }
            });
            // Reaching the end of a seek also stops and releases the player, exactly as completion
            // does.
            mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer player) {
                    if (mp == null) {
                        return;
                    }
                    mp.stop();
                    mp.release();
                    mp = null;
                }
            });
        }
    }
}
