/*
 * Callbacks for a movie ad: load success or failure with an error code, shown, entering and
 * leaving full screen, closed and tapped.
 */
package io.norsavex.arutana.video;

import io.norsavex.arutana.ArutanaErrorCode;

/**
 * Hears the movie ad's events.
 */
public interface ArutanaMovieListener {
    void arutanaMovieReceiveAd();

    void arutanaMovieFailedToReceiveAd(ArutanaErrorCode error);

    void arutanaMovieShowAd();

    void arutanaMovieStartFull();

    void arutanaMovieEndFull();

    void arutanaMovieClose();

    void arutanaMovieDidTapAd();
}
