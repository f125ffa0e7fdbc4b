package com.mivorio.dev337735.app761870;

/**
 * States of the audio player that InterstitialHelperBase listens to.
 */
final class AudioPlayback
{
    /**
     * Paused is the only state this app defines.
     */
    enum AudioState { Paused }
}
