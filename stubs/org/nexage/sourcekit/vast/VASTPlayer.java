/*
 * Stand-in for the VAST player (outside player, not rebuilt): data that holds a VAST document is
 * ready, anything else is an error; play completes the video and dismisses the player.
 */
package org.nexage.sourcekit.vast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VASTPlayer {
    public static final int ERROR_XML_PARSE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VASTPlayerListener listener;
    private boolean ready;

    public interface VASTPlayerListener {
        void vastReady();

        void vastError(int error);

        void vastClick();

        void vastComplete();

        void vastDismiss();
    }

    public VASTPlayer(Context context, VASTPlayerListener listener) {
        this.listener = listener;
    }

    public void loadVideoWithData(final String xmlData) {
        handler.post(() -> {
            ready = xmlData != null && xmlData.contains("<VAST") && xmlData.contains("<MediaFile");
            if (ready) {
                listener.vastReady();
            } else {
                listener.vastError(ERROR_XML_PARSE);
            }
        });
    }

    public void play(int skipDuration) {
        if (!ready) return;
        ready = false;
        handler.post(() -> {
            listener.vastComplete();
            listener.vastDismiss();
        });
    }
}
