package com.telvarix.android.core.view;

import android.content.Context;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that auto adjusts text size to fit within the view. If the
 * text size equals the minimum text size and still does not fit, append with
 * an ellipsis.
 */
@SuppressWarnings("unused, UnusedReturnValue")
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Flag for whether a resize needs to be initiated.
     */
    private boolean pendingResize = false;

    /**
     * The maximum size the text may be set to. Set to 0 to use the original text size.
     */
    private float maxTextSize = 0f;
    /**
     * The minimum size the text may be set to. Set to 0 to disable.
     */
    private float minTextSize = 20;

    /**
     * Multiplier used to adjust line spacing. Defaults to 1.
     */
    private float lineSpacingMultiplier = 1.0f;
    /**
     * Additional line spacing. Defaults to 0.
     */
    private float lineSpacingExtra = 0.0f;
    /**
     * If there is not enough space after the text size reached minTextSize,
     * add "..." to the text so that it keeps the width of the TextView.
     */
    private boolean addEllipsis = true;
    /**
     * The resize listener used to notify the view of a text size change.
     */
    private OnResizeListener resizeListener;
    /**
     * Old text size set by user
     */
    private float originalTextSize;

    //-----------------------------------------------------------------------------
    //  Public Initializers
    //-----------------------------------------------------------------------------

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The size from XML or the theme becomes the baseline that each resize starts from.
        originalTextSize = getTextSize();
    }

    //-----------------------------------------------------------------------------
    //  Public Methods
    //-----------------------------------------------------------------------------

    /**
     * Resetting the text size back to the original size of the text
     */
    public void resetTextSize() {
        // A zero baseline is skipped. This also lifts maxTextSize to the baseline, so the next
        // resize starts from full size.
        if (originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            maxTextSize = originalTextSize;
        }
    }

    /**
     * Sets the lower text size limit
     *
     * @param minTextSize The minimum size to use for text.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        // Requests a fresh layout pass; resizing happens in onLayout.
        requestLayout();
        invalidate();
    }

    /**
     * Sets the upper text size limit
     *
     * @param maxTextSize The maximum size to use for text.
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Set the value multiplier for line spacing
     *
     * @see android.widget.TextView#setLineSpacing(float,float)
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Stored so the off-screen measurements use the same spacing as the view.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    /**
     * Register listener to receive resize notifications
     *
     * @param listener The listener
     */
    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    /**
     * Set the behavior when the text reaches the lower text size limit.
     *
     * @param addEllipsis Whether to add an ellipsis or not
     */
    public void setAddEllipsis(boolean addEllipsis) {
        this.addEllipsis = addEllipsis;
    }

    /**
     * Get the maximum size the text may be set to.
     *
     * @return Maximum text size. 0 means the original text size is used.
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Get the minimum size the text may be set to.
     *
     * @return Minimum text size. Set to 0 to disable.
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Get the behavior when the text reaches the lower text size limit.
     *
     * @return Whether to add an ellipsis or not
     */
    public boolean getAddEllipsis() {
        return addEllipsis;
    }

    //-----------------------------------------------------------------------------
    //  Lifecycle
    //-----------------------------------------------------------------------------

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // New text is measured again from the baseline, not from the shrunken size.
        pendingResize = true;
        resetTextSize();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        // Only flags the resize; the work waits for onLayout, where the final bounds are known.
        if (width != oldwidth || height != oldheight) {
            pendingResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Resizes before super.onLayout so the chosen size applies in this pass. Compound padding
        // covers both padding and any compound drawables.
        if (changed || pendingResize) {
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Any size set through either overload becomes the new baseline.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    //-----------------------------------------------------------------------------
    //  Helpers
    //-----------------------------------------------------------------------------

    /**
     * Resize the text to fit the given width and height
     *
     * @param width  The view width
     * @param height The view height
     */
    public void resizeText(int width, int height) {
        //noinspection ConstantConditions
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no text
        if (text == null
                || text.length() == 0
                || height <= 0
                || width <= 0
                || originalTextSize == 0) {
            // With no text, no dimensions or no baseline, there is nothing to fit.
            return;
        }

        if (getTransformationMethod() != null) {
            // Measures the text as drawn, after any transformation such as password masking.
            text = getTransformationMethod().getTransformation(text, this);
        }

        // Get the text view's paint object
        TextPaint textPaint = getPaint();

        // Store the current text size
        float oldTextSize = textPaint.getTextSize();

        // If there is a max text size set, use the lesser of that and the default text size
        float targetTextSize = maxTextSize > 0
                ? Math.min(originalTextSize, maxTextSize)
                : originalTextSize;

        // Get the required text height
        int textHeight = getTextHeight(text, textPaint, width, targetTextSize);

        // Until we either fit within our text view or we had reached our min text size, incrementally try smaller sizes
        while (textHeight > height && targetTextSize > minTextSize) {
            // Steps down 2 px and clamps at the minimum: from 40 with a minimum of 29 it tries 38,
            // 36, 34, 32, 30, 29. Nothing is tried if the target is already at or below the
            // minimum.
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textHeight = getTextHeight(text, textPaint, width, targetTextSize);
        }

        // If we had reached our minimum text size and still don't fit, append with ellipsis
        if (addEllipsis && targetTextSize == minTextSize && textHeight > height) {
            // The clamp returns minTextSize unchanged, so the equality above holds once the
            // minimum is reached.
            TextPaint ellipsisPaint = new TextPaint(textPaint);
            ellipsisPaint.setTextSize(targetTextSize);
            StaticLayout staticLayout = new StaticLayout(text, ellipsisPaint, width,
                    Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
            int lines = staticLayout.getLineCount();
            if (lines > 0) {
                // Get the end of the line best fit
                int lastLine = staticLayout.getLineForVertical(height) - 1;
                // The line at y = height is cut off, so the one before it is the last fully
                // visible line. Below zero, not even the first line fits, and the text is cleared.
                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    // Characters are then dropped from the end of the last visible line until it
                    // plus "..." fits the width.
                    float ellipseWidth = ellipsisPaint.measureText("...");

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        lineWidth = ellipsisPaint.measureText(text.subSequence(start, end)
                                .toString());
                        end--;
                    }
                    // Lines before the last visible one are kept whole. This replaces the view's
                    // text, so getText() then returns the truncated form. setText also resets the
                    // size and sets pendingResize, which the end of this method clears again.
                    setText(text.subSequence(0, end) + "...");
                }
            }
        }

        // Apply the final text size and line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Notify the listener if registered
        if (resizeListener != null) {
            // Called after every run, even when the size did not change.
            resizeListener.onResize(this, oldTextSize, targetTextSize);
        }

        // Reset force resize flag
        pendingResize = false;
    }

    // Set the text size of the text paint object and use a static layout to render text off screen before measuring
    private int getTextHeight(CharSequence source, TextPaint paint, int width, float textSize) {
        // Update the text paint object
        TextPaint paintCopy = new TextPaint(paint);
        // Works on a copy so trial sizes never touch the view's own paint.
        paintCopy.setTextSize(textSize);
        // Draw using a static layout
        StaticLayout staticLayout = new StaticLayout(source, paintCopy, width,
                Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        // Includes font padding, unlike the ellipsis layout above, so the two heights can differ
        // slightly.
        return staticLayout.getHeight();
    }

    //-----------------------------------------------------------------------------
    //  Interfaces
    //-----------------------------------------------------------------------------

    /**
     * Resize listener to receive the notifications
     */
    public interface OnResizeListener {
        /**
         * Called when a resizing has completed
         *
         * @param textView        The view that started the resizing.
         * @param textSizeBefore  The view's old text size.
         * @param textSizeAfter   The view's new text size.
         */
        void onResize(TextView textView, float textSizeBefore, float textSizeAfter);
    }
}
