package com.jalrazo.allvideodownloader.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit field with a clear (x) icon at its end while it holds text. The callback runs once the
 * text has rested for CALLBACK_DELAY_MS after a change by the user, or after code cut the text to
 * a part of it. Other text set by code is left to that code (DownloadFragment.pasteUrlIntoField
 * handles the text it sets itself) and drops a pending call.
 */
public class ClearableEditText extends AppCompatEditText {

    public interface ClearTextCallBack {
        void afterTextChanged();
    }

    public static final long CALLBACK_DELAY_MS = 800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClearTextCallBack callback;
    private Drawable clearIcon;
    private boolean setByCode;
    private final Runnable notifyCallback = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.afterTextChanged();
            }
        }
    };

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        showClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon();
                handler.removeCallbacks(notifyCallback);
                if (!setByCode) {
                    handler.postDelayed(notifyCallback, CALLBACK_DELAY_MS);
                }
            }
        });
    }

    public void setCallback(ClearTextCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence current = getEditableText();
        // A cut of the current text to a part of it still stands for the text the user gave.
        setByCode = text == null || current == null || current.length() <= text.length()
                || !current.toString().contains(text);
        super.setText(text, type);
        setByCode = false;
    }

    private void showClearIcon() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, length() > 0 ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0) {
            boolean onIcon = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? event.getX() <= getTotalPaddingEnd()
                    : event.getX() >= getWidth() - getTotalPaddingEnd();
            if (onIcon) {
                getText().clear();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
