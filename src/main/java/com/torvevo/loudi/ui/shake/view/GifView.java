/*
 * Plays an animated GIF by decoding it into a Movie and drawing one frame per animation tick.
 * onDraw works out the frame time from the uptime clock and mMovieStart, and setPaused shifts
 * mMovieStart so playback resumes where it stopped. The movie is scaled to fit the view, keeping
 * its aspect ratio, and centred.
 */
package com.torvevo.loudi.ui.shake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 的 View（android.graphics.Movie）
 * setMovieResource 播放 raw 资源，setMoviePath 播放文件；setPaused 暂停/继续
 */
public class GifView extends View {
    private Movie mMovie;
    /**
     * Uptime at which frame 0 was shown; 0 means it is set on the next draw.
     */
    private long mMovieStart;
    /**
     * Position within the movie in ms, kept while paused so the same frame is redrawn.
     */
    private int mCurrentAnimationTime;
    private boolean mPaused = false;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Movie 只能在软件层绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        InputStream is = getResources().openRawResource(movieResId);
        try {
            // The stream is closed in finally even if decoding throws.
            setMovie(Movie.decodeStream(is));
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setMoviePath(String path) {
        setMovie(Movie.decodeFile(path));
    }

    private void setMovie(Movie movie) {
        mMovie = movie;
        mMovieStart = 0;
        mCurrentAnimationTime = 0;
        // Layout is requested because the measured size depends on the movie's dimensions.
        requestLayout();
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.mPaused = paused;
        // 继续播放时从暂停的那一帧接着播
        if (!paused) {
            // Example: paused at 300 ms and resumed at uptime 10000, the start becomes 9700, so
            // the next draw computes 300 ms again.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return this.mPaused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the movie's own size within the parent's limits; with no movie or a zero-sized
        // one, default View measuring applies.
        if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A failed decode leaves mMovie null, and the view draws nothing.
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            int dur = mMovie.duration();
            // Guards the modulo below against a zero duration.
            if (dur == 0) {
                dur = 1000;
            }
            mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
        }
        mMovie.setTime(mCurrentAnimationTime);
        // The smaller ratio makes the whole frame fit. Example: a 100x50 movie in a 300x300 view
        // scales by 3 and is drawn at x 0 and y (100 - 50) / 2 = 25 in unscaled units, which is 75
        // px from the top.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, (getWidth() / scale - mMovie.width()) / 2f, (getHeight() / scale - mMovie.height()) / 2f);
        canvas.restore();
        // Only a playing movie schedules the next frame; while paused, the view redraws only when
        // invalidated.
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
