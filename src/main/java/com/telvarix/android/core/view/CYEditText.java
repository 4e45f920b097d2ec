/*
 * An input field built on the material TextInputEditText with extras driven by layout attributes.
 * It shows a clear icon while focused with text and can hide the hint on focus. It reports the
 * validation message through the enclosing TextInputLayout when text hits a forbidden character
 * range or fails the charset check. It can also pin the cursor to the end and forward taps on the
 * password toggle. The attribute constructors call readAttributes first. onFinishInflate then
 * captures the hint and compound drawables and installs the listeners that use them.
 */
package com.telvarix.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvarix.android.core.R;
import com.telvarix.android.core.utils.WideCharacters;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CYEditText extends TextInputEditText {

    /**
     * Character class built by buildInvalidPattern, where a single matching character marks the
     * text invalid. Null skips the range check.
     */
    private Pattern invalidInputPattern;
    /**
     * Encoders passed to WideCharacters.canEncodeAll. Null skips the charset check.
     */
    private List<CharsetEncoder> charsetEncoders;
    private boolean enableClear;
    private Drawable clearIcon;
    private boolean hideHintOnFocus;
    /**
     * Hint captured at inflation and restored when focus leaves while hideHintOnFocus is set.
     */
    private CharSequence hint;
    /**
     * The start, top, end and bottom drawables captured at inflation. The listeners reapply start,
     * top and bottom, and swap only the end slot between the clear icon and null.
     */
    private Drawable[] compoundDrawables;
    private String validationMessage;
    /**
     * When true, every selection change moves the cursor to the end of the text.
     */
    private boolean selectEnd;
    private boolean enableToggle;
    private PasswordToggleListener passwordToggleListener;

    /**
     * Created from code, no attributes are read, so clearing, hint hiding and both checks stay
     * off. The listeners are installed only if onFinishInflate runs.
     */
    public CYEditText(Context context) {
        super(context);
    }

    public CYEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These values are captured after super.onFinishInflate and before any listener is set,
        // because the listeners read the inflated hint and drawables.
        hint = getHint();
        compoundDrawables = getCompoundDrawablesRelative();
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.cy__icon_clear);

        if (hideHintOnFocus || enableClear) {
            // One focus listener serves both features, and a later setOnFocusChangeListener call
            // replaces it.
            setOnFocusChangeListener((v, hasFocus) -> {
                if (hideHintOnFocus) {
                    setHint(hasFocus ? "" : hint);
                }

                // With text present, focus shows the clear icon and blur removes it. Empty text
                // leaves the drawables as they are.
                if (enableClear && getText() != null && getText().length() > 0) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            compoundDrawables[0], compoundDrawables[1],
                            hasFocus ? clearIcon : null,
                            compoundDrawables[3]
                    );
                }
            });
        }

        if (!enableClear) return;

        // Falls back to a 10 dp gap between the text and the icon when no padding was set.
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding((int) (10.0f * getResources().getDisplayMetrics().density));
        }

        // The end slot starts empty, so the icon appears only after focus or typing.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawables[0], compoundDrawables[1],
                null,
                compoundDrawables[3]
        );
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand drawable. A tap clears only while a drawable is shown
                // there.
                if (getCompoundDrawables()[2] != null) {
                    int width = getWidth();
                    int drawableWidth = clearIcon.getBounds().width();
                    int padding = getCompoundDrawablePadding();
                    // The hit zone is the icon width plus the drawable padding, measured from the
                    // right edge. Example: width 600, icon 48 and padding 25 give x ≥ 527.
                    if (event.getX() >= (width - drawableWidth - padding)) {
                        v.performClick();
                        // Returning true consumes the up event. The empty text then goes through
                        // the watcher below.
                        setText(null);
                        return true;
                    }
                }
            }
            return false;
        });

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Handle invalid characters in the input
                if (((editable.length() > 0 && invalidInputPattern != null && invalidInputPattern.matcher(editable.toString()).find()) ||
                    (charsetEncoders != null && !WideCharacters.canEncodeAll(editable.toString(), charsetEncoders)))
                ) {
                    setError(validationMessage);
                }

                else if (isFocused()) {
                    setError(null);
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            compoundDrawables[0], compoundDrawables[1],
                            editable.length() > 0 ? clearIcon : null,
                            compoundDrawables[3]
                    );
                }
            }
        });
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result = super.onKeyPreIme(keyCode, event);
        // Back before the IME drops focus, which fires the focus listener, so the hint returns and
        // the clear icon goes away. The super result is still returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (enableToggle) {
            // The toggle is looked up by the material library's id inside the parent view. Each
            // layout pass sets a new touch listener on it, replacing the previous one.
            View passDrawable = (((View) getParent()).findViewById(com.google.android.material.R.id.text_input_password_toggle));
            if (null != passDrawable) {
                passDrawable.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // performClick runs the toggle's own click handling first, and then the
                        // callback is notified. Returning true consumes the up event.
                        v.performClick();
                        if (null != passwordToggleListener) { passwordToggleListener.onToggle(); }
                        return true;
                    }
                    return false;
                });
            }
        }
    }

    @Override
    public void setError(CharSequence error) {
        try {
            // Errors are routed to the view two levels up as a TextInputLayout, and a null error
            // also turns its error area off. With any other parent structure the cast throws and
            // the error is dropped. super.setError is never called, so the field shows no error of
            // its own.
            TextInputLayout parent = (TextInputLayout) getParent().getParent();
            parent.setError(error);
            if (error == null) parent.setErrorEnabled(false);
        } catch (Exception ignored) {}
    }

    //-----------------------------------------------------------------------------------------
    // Private helpers
    //-----------------------------------------------------------------------------------------

    @SuppressWarnings("deprecation")
    private void readAttributes(Context context, AttributeSet attrs) {
        // In the layout editor nothing is read, so every flag stays false and the pattern and
        // encoders stay null.
        if (isInEditMode()) { return; }
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CYEditText, 0, 0
        );
        if (null != attributes) {
            // Read attributes
            this.selectEnd = attributes.getBoolean(R.styleable.CYEditText_select_end, false);
            // enableClear defaults to true when the attribute is missing, unlike the other flags.
            this.enableClear = attributes.getBoolean(R.styleable.CYEditText_enableClear, true);
            this.hideHintOnFocus = attributes.getBoolean(R.styleable.CYEditText_hideHintOnFocus, false);
            // validFormats and invalidInput are bit flags decoded by the helpers below. A value of
            // 0 leaves that check off.
            setCharsetEncoders(attributes.getInt(R.styleable.CYEditText_validFormats, 0));
            buildInvalidPattern(attributes.getInt(R.styleable.CYEditText_invalidInput, 0));
            this.validationMessage = attributes.getString(R.styleable.CYEditText_validationMessage);
            this.enableToggle = attributes.getBoolean(R.styleable.CYEditText_enableToggle, false);
            attributes.recycle();
        }
    }

    // Flags: 1 = UTF-8, 2 = Shift_JIS
    private void setCharsetEncoders(int charsets) {
        if (0 == charsets) { return; }
        this.charsetEncoders = new ArrayList<>();
        // Example: a value of 3 adds both encoders, UTF-8 first.
        if ((charsets & 1) == 1) {
            this.charsetEncoders.add(Charset.forName("UTF-8").newEncoder());
        }
        if ((charsets & 2) == 2) {
            this.charsetEncoders.add(Charset.forName("Shift_JIS").newEncoder());
        }
    }

    // Flags: 1 = ASCII, 2 = hiragana, 4 = katakana, 8 = half-width katakana
    private void buildInvalidPattern(int invalidInput) {
        if (0 == invalidInput) { return; }
        StringBuilder pattern = new StringBuilder("[");
        if ((invalidInput & 1) == 1) {
            pattern.append("\\u0020-\\u007e");
        }
        if ((invalidInput & 2) == 2) {
            pattern.append("\\u3040-\\u309F");
        }
        if ((invalidInput & 4) == 4) {
            pattern.append("\\u30A0-\\u30FF");
        }
        if ((invalidInput & 8) == 8) {
            pattern.append("\\uFF65-\\uFF9F");
        }
        pattern.append("]");

        this.invalidInputPattern = Pattern.compile(pattern.toString());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (this.selectEnd) {
            // The requested selection is dropped and the cursor goes after the last character, so
            // taps and drags cannot move it. super is not called in this branch.
            setSelection(length());
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }
    //-----------------------------------------------------------------------------------------
    // Public helpers
    //-----------------------------------------------------------------------------------------
    public void setPasswordToggleListener(PasswordToggleListener listener) {
        // May be null, and the toggle handler checks for null before calling it.
        passwordToggleListener = listener;
    }

    public interface PasswordToggleListener {
        void onToggle();
    }

}
