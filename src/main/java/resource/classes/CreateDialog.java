/*
 * Creates MaterialDialog builders that share one look: title, content, the stylingColor on every
 * button, and no dismissal by back press or outside touch. Callers get the builder back and call
 * show() themselves, as searchListing does.
 */
package resource.classes;

import android.content.Context;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import brasavio.ucb.Advanced.R;

public class CreateDialog {

    /**
     * Two-button form: the positive and negative labels come from the caller, and the button
     * actions are left to whoever holds the builder.
     */
    public MaterialDialog.Builder buildDialog(Context context, String title, String content, String but1Text, String but2Text){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.content(content);
        builder.positiveText(but1Text);
        builder.negativeText(but2Text);
        builder.neutralColorRes(R.color.stylingColor);
        builder.positiveColorRes(R.color.stylingColor);
        builder.negativeColorRes(R.color.stylingColor);
        // Not cancelable, so only a button press closes the dialog.
        builder.cancelable(false);
        return builder;
    }

    /**
     * Single "OK" button form used for plain notices such as searchListing's "No Content" alert;
     * stacked buttons align to the end, and the positive callback adds nothing to the default
     * close.
     */
    public MaterialDialog.Builder buildDialog(Context context, String title, String content){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.content(content);
        builder.positiveText("OK");
        builder.positiveColorRes(R.color.stylingColor);
        builder.negativeColorRes(R.color.stylingColor);
        builder.neutralColorRes(R.color.stylingColor);
        builder.cancelable(false);
        builder.btnStackedGravity(GravityEnum.END);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

            }
        });
        return builder;
    }

    /**
     * Same "OK" form but without the stacked-button gravity or the callback.
     */
    public MaterialDialog.Builder buildDialog(Context context, String title, String content, Boolean overNeutral){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title);
        builder.content(content);
        builder.positiveText("OK");
        builder.positiveColorRes(R.color.stylingColor);
        builder.negativeColorRes(R.color.stylingColor);
        builder.neutralColorRes(R.color.stylingColor);
        builder.cancelable(false);
        return builder;
    }

}
