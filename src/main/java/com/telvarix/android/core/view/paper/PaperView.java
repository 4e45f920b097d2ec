package com.telvarix.android.core.view.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A {@link SurfaceView SurfaceView} implementation that draws touch strokes through a
 * background render thread.
 */
public final class PaperView extends SurfaceView implements SurfaceHolder.Callback {

    /** The pointer id to keep track of. */
    private int activePointerId;

    /** The thread that processes the drawing. */
    private DrawThread renderThread;


    // :: Creation


    public PaperView(Context context) {
        super(context);
        setUp();
    }

    public PaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public PaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        // The drawing is rendered onto the surface by the render thread, not by the view's own
        // draw pass.
        setDrawingCacheEnabled(false);
        getHolder().addCallback(this);
    }


    // :: API


    /** Get the length of the drawing content on this view. */
    public float getContentLength() {
        // noops if thread is dead
        return renderThread != null ? renderThread.getStrokeLength() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger down becomes the traced pointer. Later fingers are ignored.
                pointerIndex = 0;
                activePointerId = event.getPointerId(pointerIndex);
                break;
            case MotionEvent.ACTION_UP:
                // don't break, same as MOVE
            case MotionEvent.ACTION_MOVE:
                // -1 marks that the traced finger was lifted. Moves are then swallowed until the
                // next ACTION_DOWN.
                if(activePointerId > -1) { // there is a valid pointer to trace
                    pointerIndex = event.findPointerIndex(activePointerId);
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerIndex = event.getActionIndex();
                if(activePointerId > -1 && event.getPointerId(pointerIndex) == activePointerId) { // pop it off the stack
                    activePointerId = -1;
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel passes -1 so the render thread receives no pointer index.
                pointerIndex = -1;
                break;
            default:
                return true;
        }

        // Events arriving before surfaceChanged or after surfaceDestroyed are dropped. The method
        // still returns true so the rest of the gesture keeps coming.
        if(renderThread != null) {
            renderThread.postDrawEvent(event, pointerIndex);
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Layout previews get no render thread.
        if(isInEditMode()) return;
        // Each size change quits the old thread before starting one sized to the new surface, so
        // only one thread draws into the holder.
        stopRenderThread();
        renderThread = new DrawThread(getContext(), holder, width, height);
        renderThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The screen stays on for as long as the surface exists.
        setKeepScreenOn(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        setKeepScreenOn(false);
        stopRenderThread();
    }

    /** Finishes the render thread. */
    private void stopRenderThread() {
        if(renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }
    }

    /** Clears the drawing through its render thread. */
    public void clear() {
        // noops if thread is killed
        if(renderThread != null) renderThread.postClear();
    }

    /**
     * Creates a bitmap copy of the view in its current state.
     *
     * @param size      the size passed to the render thread for the exported bitmap.
     * @param callback  the callback interface to deliver output to.
     */
    public void exportBitmap(int size, BitmapCallback callback) {
        if(renderThread == null) {
            // Without a render thread the callback runs at once, on the caller's thread, with
            // null.
            callback.onBitmapReady(null);
        } else {
            // The handler binds to the calling thread's Looper, so the callback is delivered on
            // that thread, and the caller must have a Looper.
            renderThread.postExport(size, new Messenger(new BitmapHandler(callback)));
        }
    }



    /**
     * Static, so pending bitmap messages hold the callback but not the PaperView.
     */
    private static final class BitmapHandler extends Handler {

        private final BitmapCallback callback;

        BitmapHandler(BitmapCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            callback.onBitmapReady((Bitmap) msg.obj);
        }
    }


    /**
     * A callback to when a bitmap from a paper view is ready to process.
     */
    public interface BitmapCallback {

        /**
         * This method is invoked when a bitmap is ready to process.
         *
         * @param bitmap the exported bitmap, or null if there is no render thread.
         */
        void onBitmapReady(Bitmap bitmap);
    }

}
