/*
 * Renders finger strokes into an off-screen RGB_565 bitmap on its own looper thread and copies the
 * changed regions to a SurfaceHolder. Callers on other threads post DRAW, CLEAR and EXPORT
 * messages. For DRAW, DrawHandler turns the event's samples into ThickPoints in a PointQueue, and
 * drawQueuedPoints draws them as lines or curved segments while growing pendingRect (the integer
 * region still to be shown) and dirtyRect (the float bounds of everything drawn since the last
 * clear). FrameCallback runs about every 17 ms on the same thread and copies pendingRect to the
 * surface. The post methods do nothing until onLooperPrepared has created the handler.
 */
package com.telvarix.android.core.view.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

import java.lang.ref.WeakReference;
import java.util.Locale;

final class DrawThread extends HandlerThread {

    private static final String TAG = "PPR";

    private final SurfaceHolder holder;

    /**
     * Holds the whole drawing. Every stroke is drawn here through canvas, and the surface only
     * receives copies of it, so it is the source for both screen refresh and export.
     */
    private final Bitmap bitmap;
    private final Canvas canvas;

    /**
     * These are stroke widths in pixels, from 2 dp and 5 dp. maxStrokeWidth also pads every
     * invalidated and exported rectangle, so round caps at the widest stroke are not cut off.
     */
    private final float minStrokeWidth;
    private final float maxStrokeWidth;

    private final Path path = new Path();
    private final Paint paint = new Paint();

    private final PointQueue pointQueue = new PointQueue();
    private final RectF pathBounds = new RectF();

    /**
     * This is the integer region of the bitmap changed since the last surface update. When it is
     * empty, the next drawToSurface locks and copies the whole bitmap.
     */
    private final Rect pendingRect = new Rect();

    /**
     * It is set from the callers' threads and read by FrameCallback on the draw thread, hence
     * volatile. Once it is true the frame loop stops rescheduling.
     */
    private volatile boolean quitting;
    /**
     * It stays null until onLooperPrepared runs, and every post method drops its message while it
     * is null.
     */
    private volatile Handler handler;

    /**
     * This is the union of all areas drawn since the last clear and serves as the export crop.
     * Null means nothing has been drawn.
     */
    private RectF dirtyRect;
    /**
     * Sum of the Manhattan spans of the drawn segments, reset by resetCanvas and releaseResources.
     */
    private float strokeLength;

    /**
     * Creates a thread for drawing a stroke bitmap to the surface with the specified size.
     *
     * @param holder the related surface holder, for drawing.
     * @param width the bitmap width.
     * @param height the bitmap height.
     */
    public DrawThread(@NonNull Context context, @NonNull SurfaceHolder holder,
                      @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        super("draw-thread", -1);
        setPriority(Thread.MAX_PRIORITY);

        this.holder = holder;

        holder.setFormat(PixelFormat.RGB_565);

        minStrokeWidth = dpToPx(context, 2f);
        maxStrokeWidth = dpToPx(context, 5f);

        // Bitmap.createBitmap rejects a zero width or height, so both sizes must be above zero
        // here.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.WHITE);
        canvas = new Canvas(bitmap);

        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Only a starting value, because every draw path sets the point's own width before
        // drawing.
        paint.setStrokeWidth(minStrokeWidth);
    }

    /**
     * Draw events can be scheduled on this thread to render smooth paths.
     */
    @Override
    protected synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        // This method is synchronized with stopDrawing, so a quit that came before the looper was
        // ready leaves handler null and no frame loop is started.
        if (quitting) {
            return;
        }
        // With pendingRect empty, this paints the bitmap white and copies it in full to the
        // surface once.
        resetCanvas();                       // White.
        handler = new DrawHandler(this); // Process messages.
        // The first frame comes about 17 ms later, and FrameCallback then reposts itself.
        handler.postDelayed(new FrameCallback(handler), 17L); // Frame callback.
    }

    /**
     * Cancels any pending draw callbacks and stops the thread.
     */
    @Override
    public boolean quit() {
        // Setting quitting and clearing the queue before the looper quits keeps FrameCallback from
        // reposting and drops any unprocessed events.
        stopDrawing();
        return super.quit();
    }

    /**
     * Cancels any pending draw callbacks and stops the thread, safely.
     */
    @Override
    public boolean quitSafely() {
        stopDrawing();
        return super.quitSafely();
    }

    @Override
    public void run() {
        Log.d(TAG, "Drawing thread started.");
        // This returns only after the looper quits, so the bitmap is recycled on this same thread
        // once no more messages can run.
        super.run();
        releaseResources();
        Log.d(TAG, "Drawing thread finished.");
    }

    /// Internal use.

    /**
     * Updates the locked canvas if a dirty rect was computed, otherwise it draws the whole bitmap.
     */
    private void drawToSurface() {
        long t1 = SystemClock.uptimeMillis();
        // An empty pendingRect locks the whole surface; otherwise only the changed region is
        // locked. lockCanvas returns null when the surface is not available.
        Canvas canvas = pendingRect.isEmpty() ? holder.lockCanvas() : holder.lockCanvas(pendingRect);
        if (canvas == null) {
            Log.d(TAG, "Failed to lock canvas. Skipping.");
            // pendingRect is kept, so the next frame retries the same region.
            return;
        }

        long t2 = SystemClock.uptimeMillis();
        // 17 ms is the frame interval used by FrameCallback, and slower locks are logged.
        if (t2 - t1 >= 17L) {
            Log.d(TAG, String.format(Locale.US, "Canvas lock took %d millis uptime.", t2 - t1));
        }

        if (pendingRect.isEmpty()) {
            canvas.drawBitmap(bitmap, 0f, 0f, null);
        } else {
            // Source and destination are the same rectangle because the bitmap and the surface
            // share coordinates.
            canvas.drawBitmap(bitmap, pendingRect, pendingRect, null);
        }

        holder.unlockCanvasAndPost(canvas);
        long postTime = SystemClock.uptimeMillis();
        if (postTime - t2 >= 17L) {
            Log.d(TAG, String.format(Locale.US, "Surface canvas draw took %d millis uptime.", postTime - t2));
        }
        // Cleared only after a successful post, so the next frame copies only newer changes.
        pendingRect.setEmpty();
    }

    private boolean hasPendingRect() {
        return !pendingRect.isEmpty();
    }

    private synchronized void stopDrawing() {
        quitting = true;
        cancelPendingCallbacks();
    }

    private void cancelPendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Posts a DRAW message with a copy of the received event to the handler.
     *
     * @param event The motion event.
     * @param pointerIndex The index of the pointer which we're interested in.
     */
    void postDrawEvent(@NonNull MotionEvent event, int pointerIndex) {
        if (handler != null) {
            // The event is copied because the caller may recycle or reuse its own instance, and
            // the handler recycles the copy after use. arg1 carries the pointer index.
            handler.sendMessage(Message.obtain(handler, Task.DRAW.getIndex(), pointerIndex, 0,
                    MotionEvent.obtain(event)));
        }
    }

    /**
     * Posts a CLEAR message to the handler.
     */
    void postClear() {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, Task.CLEAR.getIndex()));
        }
    }

    /**
     * Processes queued points.
     */
    private void drawQueuedPoints() {
        if (pointQueue.isEmpty()) {
            return;
        }

        // Points are drawn through a sliding window: p1 is the start of the current segment, p2
        // and p3 are the points ahead, and each further point p4 closes one curved segment.
        ThickPoint p1 = pointQueue.poll();

        if (pointQueue.isEmpty()) {
            onSinglePoint(p1, pointQueue);
            return;
        }

        // On a stroke's first batch p2 is a copy of p1, so the first curve starts at the
        // touch-down point. For example, queued points A, B, C are drawn as A, A, B, C.
        ThickPoint p2 = pointQueue.isStartOfStroke() ? ThickPointPool.copyOf(p1) : pointQueue.poll();
        // The copy is made at most once per event, because processMotionEvent sets this flag again
        // for each event.
        pointQueue.setStartOfStroke(false);

        if (pointQueue.isEmpty()) {
            onTwoPoints(p1, p2, pointQueue);
            return;
        }

        ThickPoint p3 = pointQueue.poll();

        if (pointQueue.isEmpty()) {
            onThreePoints(p1, p2, p3, pointQueue);
            return;
        }

        // Each pass draws from p1, writes the segment end into p1, recycles p2 and slides the
        // window forward by one point.
        while (!pointQueue.isEmpty()) {
            ThickPoint p4 = pointQueue.poll();
            drawSmoothSegment(p1, p2, p3, p4, p1);
            ThickPointPool.recycle(p2);
            p2 = p3;
            p3 = p4;
        }

        // At a stroke's end, the tail is drawn with p3 as both controls and all points are
        // recycled. Otherwise the last three points go back to the front of the queue so the next
        // event continues the same curve.
        if (pointQueue.isEndOfStroke()) {
            drawSmoothSegment(p1, p2, p3, p3, null);
            ThickPointPool.recycle(p1, p2, p3);
        } else {
            pointQueue.pushFront(p1, p2, p3);
        }
    }

    /**
     * Posts a EXPORT message to the handler.
     *
     * @param messenger The messenger to receive the exported bitmap.
     */
    void postExport(int rotation, @NonNull Messenger messenger) {
        if (handler == null) {
            return;
        }
        Message message = Message.obtain(handler, Task.EXPORT.getIndex(), rotation, 0);
        // replyTo carries the messenger to the draw thread, where exportBitmap sends the result
        // through it.
        message.replyTo = messenger;
        handler.sendMessage(message);
    }

    /**
     * Draws a single dot, it means that just one ACTION_DOWN was received before ACTION_UP.
     *
     * @param p The stroked point.
     */
    private void drawDot(@NonNull ThickPoint p) {
        canvas.drawPoint(p.x, p.y, paint);
        invalidateRect(p.x, p.y, p.x, p.y);
        // dirtyRect grows by the whole pendingRect, which is already padded by maxStrokeWidth and
        // may also cover earlier areas not yet flushed.
        extendDirtyRect(pendingRect.left, pendingRect.top, pendingRect.right, pendingRect.bottom);
    }

    private void drawLine(@NonNull ThickPoint p1, @NonNull ThickPoint p2) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
        invalidateRect(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.max(p1.x, p2.x), Math.max(p1.y, p2.y));
        extendDirtyRect(pendingRect.left, pendingRect.top, pendingRect.right, pendingRect.bottom);
        // This is Manhattan distance, not Euclidean: a line from (0,0) to (3,4) adds 7.
        strokeLength += DistanceUtils.manhattanDistance(p1.x, p1.y, p2.x, p2.y);
    }

    private void drawSmoothSegment(@NonNull ThickPoint p1,
                                   @NonNull ThickPoint p2,
                                   @NonNull ThickPoint c1,
                                   @NonNull ThickPoint c2,
                                   @Nullable ThickPoint next) {
        // The pressure field holds a pixel width from computeStrokeWidth, not a raw pressure.
        paint.setStrokeWidth(c2.pressure);

        path.rewind();
        path.moveTo(p1.x, p1.y);

        float midX = (p2.x + c1.x) / 2.0f, midY = (p2.y + c1.y) / 2.0f;
        // The end is (c1+c2)/4 + (p2+c1)/4. With x values p2=0, c1=4 and c2=8, midX is 2 and endX
        // is 3+1=4.
        float endX = (c1.x + c2.x) / 4.0f + midX / 2.0f;
        float endY = (c1.y + c2.y) / 4.0f + midY / 2.0f;

        // Both control points sit at the same midpoint, so the cubic bends toward it on its way
        // from p1 to the end.
        path.cubicTo(midX, midY, midX, midY, endX, endY);

        canvas.drawPath(path, paint);

        // With exact set to false the bounds include the control points, which still enclose the
        // whole curve.
        path.computeBounds(pathBounds, false);
        invalidateRect(pathBounds);
        extendDirtyRect(pathBounds);
        // This counts the straight span from p1 to the segment end, not the length of the curve.
        strokeLength += DistanceUtils.manhattanDistance(p1.x, p1.y, endX, endY);
        if (next != null) {
            // The segment end becomes the start of the next segment.
            next.setPoint(endX, endY, c2.pressure);
        }
    }

    private void invalidateRect(@NonNull RectF rectF) {
        invalidateRect(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    /**
     * pendingRect is widened rather than replaced, so every segment drawn between frames is copied
     * at the next frame. Each area is padded by maxStrokeWidth and rounded outward.
     */
    private void invalidateRect(float left, float top, float right, float bottom) {
        if (pendingRect.isEmpty()) {
            RectUtils.setInflatedRect(left, top, right, bottom, maxStrokeWidth, pendingRect);
        } else {
            RectUtils.unionInflatedRect(pendingRect, left, top, right, bottom, maxStrokeWidth, pendingRect);
        }
    }

    private float strokeWidthOf(@NonNull MotionEvent event, int pointerIndex) {
        return computeStrokeWidth(event.getPressure(pointerIndex), event.getSize(pointerIndex));
    }

    /**
     * Crops the dirty rectangle and sends the scaled bitmap to the messenger.
     *
     * @param rotation The rotation mode to be applied to the image.
     * @param messenger The output messenger reference.
     */
    private void exportBitmap(int rotation, @NonNull Messenger messenger) {
        Message msg = Message.obtain();
        // When nothing has been drawn, the message is still sent with obj null, so the receiver
        // gets an empty reply rather than none.
        if (!isDirtyEmpty()) {
            final RectF cropRect = new RectF(dirtyRect);
            // Inflate the crop rect a little bit to avoid cropping strokes.
            cropRect.inset(-maxStrokeWidth - 1.0f, -maxStrokeWidth - 1.0f);
            // intersect also clips the padded rect to the bitmap bounds. It fails only when
            // dirtyRect lies wholly outside the bitmap.
            if (!cropRect.intersect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()))) {
                throw new TelvarixPaperException("Crop rect does not intersect bitmap rect.");
            }
            Rect scaledRect = RectUtils.toRect(cropRect);
            Bitmap cropped = Bitmap.createBitmap(bitmap, scaledRect.left, scaledRect.top,
                    scaledRect.width(), scaledRect.height());
            Bitmap scaled = BitmapScaler.scaleBitmap(cropped, rotation);
            // The intermediate crop is recycled only when it is neither the scaled result nor the
            // drawing bitmap, since recycling either one would break the reply or later drawing.
            if (cropped != scaled && cropped != bitmap) {
                cropped.recycle();
            }
            msg.obj = scaled;
        }
        try {
            // A RemoteException means the receiving side is gone, and the export is dropped.
            messenger.send(msg);
        } catch (RemoteException ignored) { }
    }

    private void onSinglePoint(@NonNull ThickPoint p1, @NonNull PointQueue pointQueue) {
        // A lone point at the stroke's end is drawn as a dot at its own width. Before the end it
        // is kept, because later points may extend it into a line or curve.
        if (pointQueue.isEndOfStroke()) {
            paint.setStrokeWidth(p1.pressure);
            drawDot(p1);
            ThickPointPool.recycle(p1);
        } else {
            // Keep the point for later drawing.
            pointQueue.pushFront(p1);
        }
    }

    private void onTwoPoints(@NonNull ThickPoint p1,
                             @NonNull ThickPoint p2,
                             @NonNull PointQueue pointQueue) {
        if (pointQueue.isEndOfStroke()) {
            paint.setStrokeWidth(p2.pressure);
            drawLine(p1, p2);
            ThickPointPool.recycle(p1, p2);
        } else {
            // Keep the points for later drawing.
            pointQueue.pushFront(p1, p2);
        }
    }

    private void onThreePoints(@NonNull ThickPoint p1,
                               @NonNull ThickPoint p2,
                               @NonNull ThickPoint p3,
                               @NonNull PointQueue pointQueue) {
        if (pointQueue.isEndOfStroke()) {
            paint.setStrokeWidth(p3.pressure);
            drawSmoothSegment(p1, p2, p3, p3, null);
            ThickPointPool.recycle(p1, p2, p3);
        } else {
            // Keep the points for later drawing.
            pointQueue.pushFront(p1, p2, p3);
        }
    }

    private boolean isDirtyEmpty() {
        return dirtyRect == null || dirtyRect.isEmpty();
    }

    private void extendDirtyRect(@NonNull RectF rectF) {
        extendDirtyRect(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    private void extendDirtyRect(float left, float top, float right, float bottom) {
        // The first drawn area creates the rect, and later areas only widen it. It never shrinks
        // until resetCanvas or releaseResources sets it back to null.
        if (dirtyRect == null) {
            this.dirtyRect = new RectF(left, top, right, bottom);
        } else {
            this.dirtyRect.left = Math.min(dirtyRect.left, left);
            this.dirtyRect.top = Math.min(dirtyRect.top, top);
            this.dirtyRect.right = Math.max(dirtyRect.right, right);
            this.dirtyRect.bottom = Math.max(dirtyRect.bottom, bottom);
        }
    }

    /// Utils.

    private static float dpToPx(@NonNull Context context, float dp) {
        // For example, 2 dp at density 2.0 gives 4 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float computeStrokeWidth(float pressure, float toolMajor) {
        // k is the mean of pressure and tool size, kept within 0.1 to 0.9, so widths never reach
        // the bare minimum or maximum. At density 2 (4 to 10 px), pressure 0.6 and size 0.2 give
        // k=0.4 and a width of 4+0.4*6=6.4 px.
        float k = clamp((pressure + toolMajor) * 0.5f, 0.1f, 0.9f);
        return minStrokeWidth + k * (maxStrokeWidth - minStrokeWidth);
    }

    private float historicalStrokeWidth(@NonNull MotionEvent event, int pointerIndex, int historyPos) {
        return computeStrokeWidth(event.getHistoricalPressure(pointerIndex, historyPos),
                event.getHistoricalSize(pointerIndex, historyPos));
    }

    /**
     * Adds the selected pointer's data into the queue.
     *
     * @param event The motion event.
     * @param pointerIndex The index of the pointer which we're interested in.
     */
    private void processMotionEvent(@NonNull MotionEvent event, int pointerIndex) {
        int action = MotionEventCompat.getActionMasked(event);
        // Only ACTION_DOWN starts a stroke. Any action other than DOWN or MOVE, such as UP or
        // CANCEL, ends it, and drawQueuedPoints then flushes and recycles the remaining points.
        pointQueue.setStartOfStroke(action == MotionEvent.ACTION_DOWN);
        pointQueue.setEndOfStroke(!(action == MotionEvent.ACTION_DOWN)
                && action != MotionEvent.ACTION_MOVE);

        // A negative index adds no points but still sets the flags, so an ending action can flush
        // what is already queued.
        if (pointerIndex > -1) {
            // Historical samples come first, oldest first, followed by the current sample, so the
            // points stay in time order.
            for (int historyPos = 0; historyPos < event.getHistorySize(); historyPos++) {
                pointQueue.add(
                        event.getHistoricalX(pointerIndex, historyPos),
                        event.getHistoricalY(pointerIndex, historyPos),
                        historicalStrokeWidth(event, pointerIndex, historyPos)
                );
            }

            pointQueue.add(
                    event.getX(pointerIndex),
                    event.getY(pointerIndex),
                    strokeWidthOf(event, pointerIndex));
        }
    }

    float getStrokeLength() {
        return strokeLength;
    }

    private void resetCanvas() {
        bitmap.eraseColor(Color.WHITE);
        dirtyRect = null;
        pendingRect.setEmpty();
        strokeLength = 0f;
        // pendingRect is empty at this point, so the whole white bitmap is copied to the surface.
        drawToSurface();
    }

    /**
     * Cancels pending callbacks, resets the state and recycles the bitmap.
     */
    private void releaseResources() {
        cancelPendingCallbacks();

        pendingRect.setEmpty();
        strokeLength = 0f;
        dirtyRect = null;

        // After this the bitmap cannot be drawn to, and run calls this only once the looper has
        // stopped.
        bitmap.recycle();
    }

    private static final class DrawHandler extends Handler {
        private final WeakReference<DrawThread> drawThread;

        public DrawHandler(@NonNull DrawThread drawThread) {
            super(drawThread.getLooper());
            this.drawThread = new WeakReference<>(drawThread);
        }

        @Override
        public void handleMessage(Message msg) {
            // The thread is held weakly, so once it is collected any pending messages do nothing.
            DrawThread thread = drawThread.get();
            if (thread == null) {
                return;
            }
            Task task = Task.fromIndex(msg.what);
            switch (task) {
                case DRAW:
                    MotionEvent event = (MotionEvent) msg.obj;
                    thread.processMotionEvent(event, msg.arg1);
                    // The message owns the copy made in postDrawEvent, so it is recycled as soon
                    // as its points are queued.
                    event.recycle();

                    long millis = SystemClock.uptimeMillis();
                    thread.drawQueuedPoints();
                    millis = SystemClock.uptimeMillis() - millis;
                    if (millis >= 17L) {
                        Log.d(TAG, String.format(Locale.US, "Internal draw %d millis uptime.", millis));
                    }
                    break;
                case CLEAR:
                    thread.resetCanvas();
                    break;
                case EXPORT:
                    thread.exportBitmap(msg.arg1, msg.replyTo);
                    break;
                default:
                    break;
            }
        }
    }

    private static final class FrameCallback implements Runnable {
        private final WeakReference<Handler> handlerRef;
        private final WeakReference<DrawThread> threadRef;

        FrameCallback(@NonNull Handler handler) {
            this.handlerRef = new WeakReference<>(handler);
            // The cast holds because this handler's looper belongs to the DrawThread that created
            // it.
            this.threadRef = new WeakReference<>((DrawThread) handler.getLooper().getThread());
        }

        @Override
        public void run() {
            DrawThread threadRef = this.threadRef.get();
            // Returning without reposting ends the callback chain for good.
            if (threadRef == null || threadRef.quitting) {
                return;
            }
            long millis = SystemClock.uptimeMillis();
            // With no new strokes, the surface is left untouched for this frame.
            if (threadRef.hasPendingRect()) {
                threadRef.drawToSurface();
            }
            Handler handlerRef = this.handlerRef.get();
            if (handlerRef != null && threadRef.isAlive()) {
                // The next run is timed from before drawing, so slow draws do not push later
                // frames back. For example, a run starting at 1000 with a 5 ms draw still repeats
                // at 1017.
                handlerRef.postAtTime(this, millis + 17L);
            }
        }
    }
}
