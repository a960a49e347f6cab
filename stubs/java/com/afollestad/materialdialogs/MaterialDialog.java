/*
 * Stand-in for com.afollestad.materialdialogs.MaterialDialog (the library is not served at the API
 * this app calls), built on Android's AlertDialog with only the members the app calls: a title, a
 * content text, up to three buttons in their colours, an optional text input, and a
 * ButtonCallback that is read when a button is pressed, so one set after show() still applies.
 * A press calls the callback, hands the input to its InputCallback on the positive button, and
 * closes the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.widget.EditText;

/**
 * Unlike the library's MaterialDialog, this stub is an AlertDialog, so its title, message, buttons
 * and input box are AlertDialog's own. AlertDialog and its Robolectric shadow therefore see them
 * directly.
 */
public class MaterialDialog extends AlertDialog {

    private final Builder builder;
    private EditText inputView;

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        setTitle(builder.title);
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        CharSequence positiveText = builder.positiveText;
        if (builder.inputCallback != null) {
            inputView = new EditText(builder.context);
            inputView.setInputType(builder.inputType);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            if (builder.widgetColor != 0) {
                inputView.getBackground().setColorFilter(builder.widgetColor, PorterDuff.Mode.SRC_ATOP);
            }
            setView(inputView);
            // An input needs a button to hand its text on.
            if (positiveText == null) {
                positiveText = builder.context.getString(android.R.string.ok);
            }
        }
        DialogInterface.OnClickListener onPress = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ButtonCallback callback = builder.callback;
                if (which == BUTTON_POSITIVE) {
                    if (callback != null) callback.onPositive(MaterialDialog.this);
                    if (builder.inputCallback != null) builder.inputCallback.onInput(MaterialDialog.this, inputView.getText());
                } else if (which == BUTTON_NEGATIVE) {
                    if (callback != null) callback.onNegative(MaterialDialog.this);
                } else if (callback != null) {
                    callback.onNeutral(MaterialDialog.this);
                }
            }
        };
        if (positiveText != null) setButton(BUTTON_POSITIVE, positiveText, onPress);
        if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, onPress);
        if (builder.neutralText != null) setButton(BUTTON_NEUTRAL, builder.neutralText, onPress);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                colour(BUTTON_POSITIVE, builder.positiveColorRes);
                colour(BUTTON_NEGATIVE, builder.negativeColorRes);
                colour(BUTTON_NEUTRAL, builder.neutralColorRes);
            }
        });
    }

    private void colour(int which, int colorRes) {
        if (colorRes != 0 && getButton(which) != null) {
            getButton(which).setTextColor(getContext().getResources().getColor(colorRes));
        }
    }

    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {}

        public void onNegative(MaterialDialog dialog) {}

        public void onNeutral(MaterialDialog dialog) {}
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText, neutralText, inputHint, inputPrefill;
        private int positiveColorRes, negativeColorRes, neutralColorRes, widgetColor, inputType;
        private boolean cancelable = true;
        private ButtonCallback callback;
        private InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder neutralColorRes(int colorRes) {
            this.neutralColorRes = colorRes;
            return this;
        }

        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** AlertDialog lines its buttons up itself, so the gravity is taken and left to it. */
        public Builder btnStackedGravity(GravityEnum gravity) {
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
