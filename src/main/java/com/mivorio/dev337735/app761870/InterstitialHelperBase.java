/*
 * Runs a caller's action at the right time around an interstitial ad, according to the
 * InterstitialState that getState reports. show stores the action in pendingAction. Depending on
 * the state and on isAvailable, it runs the action before or right after, or leaves it for
 * onAdClosed or onAdFailed, which subclasses call. Each path that runs the action also calls
 * AdBanner.resume. The class also holds static audio state and a broadcast receiver that updates
 * it.
 */
package com.mivorio.dev337735.app761870;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;

    boolean ready = true;

    protected abstract int getState();

    protected abstract boolean canShow(Activity activity);

    private void runPendingAction()
    {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            // The field is cleared before the action runs, so a second trigger finds null and does
            // nothing, and an action that calls show again keeps its new action.
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Returns isAvailable's answer. With RUN_ON_CLOSE and an available ad, the action waits for
     * onAdClosed and true is returned. When no ad is available, the action runs now and false is
     * returned. With RUN_BEFORE_SHOW the action runs first, and the later run finds nothing left.
     */
    public final boolean show(Runnable runAfterClosed)
    {
        boolean success = false;

        pendingAction = runAfterClosed;

        if (getState() == InterstitialState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBanner.resume();
        }

        if (isAvailable()) {
            success = true;
        }
        if (!success || getState() == InterstitialState.RUN_AFTER_SHOW) {
            runPendingAction();
            AdBanner.resume();
        }

        return success;
    }

    protected abstract void load();

    protected abstract boolean isLoaded();

    protected abstract boolean isAvailable();

    protected void onHidden()
    {
    }

    protected final void onAdClosed()
    {
        // With any other state, the action has either run already in show or is left pending.
        if (getState() == InterstitialState.RUN_ON_CLOSE || getState() == InterstitialState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.resume();
    }

    protected final void onAdFailed()
    {
        // With RUN_ON_CLOSE, a failure leaves the action pending until onAdClosed or the next show
        // replaces it.
        if (getState() == InterstitialState.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.resume();
    }

    /**
     * Static audio state shared through the class. The receiver fills currentAudio and clears
     * audioPaused when a Paused state arrives while audioPaused is set.
     */
    static AudioItem currentAudio;
    static boolean audioPaused;
    static AudioServiceReceiver audioReceiver;
    static Context appContext;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String state = intent.getStringExtra("");
                    // The state extra must name an AudioState constant; Enum.valueOf throws for
                    // null or any other text.
                    AudioPlayback.AudioState audioState = AudioPlayback.AudioState.valueOf(state);
                    switch (audioState) {
                        case Paused: {
                            if (audioPaused) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }
}
