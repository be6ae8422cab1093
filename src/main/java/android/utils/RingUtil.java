package android.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.log.L;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.valvirex.util.IoUtil;

import java.io.IOException;

/**
 * Plays the call ring: a looping player on the ringtone stream.
 */
public final class RingUtil {
    private static final String TAG = "RingUtil";

    private RingUtil() {
    }

    /**
     * Prepares the ring from afd, or from the raw resource rawId when afd is null. Gives null when the
     * sound cannot be played; the caller keeps afd open or closes it.
     */
    public static MediaPlayer init(Context context, AssetFileDescriptor afd, int rawId) {
        AssetFileDescriptor source = afd != null ? afd : context.getResources().openRawResourceFd(rawId);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(source.getFileDescriptor(), source.getStartOffset(), source.getLength());
            player.setLooping(true);
            player.prepare();
            return player;
        } catch (IOException e) {
            L.e(TAG, "cannot play the ring", e);
            player.release();
            return null;
        } finally {
            if (source != afd) {
                IoUtil.closeQuietly(source);
            }
        }
    }

    public static void playRing(MediaPlayer player) {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public static void releaseRingtone(MediaPlayer player) {
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
    }
}
