package com.bralazo.child.utils;

/**
 * Plays one sound at a time on a background thread (the picture-book music); play() stops the
 * previous sound, stop() ends the current one.
 */
public class AsyncPlayer extends android.media.AsyncPlayer {

    /**
     * @param tag log tag; null uses the default one
     */
    public AsyncPlayer(String tag) {
        // A null tag uses the platform player's default tag.
        super(tag);
    }
}
