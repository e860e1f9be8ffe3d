/*
 * Builds and shows Material Dialogs for confirmation, list choice and text input. The short
 * overloads fill in defaults (the tips title and the sure and cancel button labels) and may
 * resolve string resource IDs through ResourceUtil.getString. They then delegate to a fuller
 * overload that configures a MaterialDialog.Builder, builds the dialog and shows it at once.
 * Button presses reach the caller through a ButtonCallback, or SingleButtonCallback in
 * confirmDialog, and list and input results arrive through their own callbacks. Nothing is kept
 * between calls; each call makes a new builder and dialog.
 */
package com.priteren.common_module.utils;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.common_module.R;

public class MDDialogUtil {

    /**
     * @param context
     * @param message
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, String message,
                                         MaterialDialog.ButtonCallback buttonCallback) {

        // The title comes from the tips string resource, resolved to text so the all-string
        // overload can be used.
        showConfirmDialog(context, ResourceUtil.getString(context, R.string.label_tips), message, buttonCallback);
    }

    /**
     * @param context
     * @param message
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, int message,
                                         MaterialDialog.ButtonCallback buttonCallback) {

        // Stays on resource IDs throughout and leaves it to the builder to resolve them.
        showConfirmDialog(context, R.string.label_tips, message, buttonCallback);
    }

    /**
     * @param context
     * @param title
     * @param message
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         MaterialDialog.ButtonCallback buttonCallback) {

        // The default buttons are the sure and cancel labels; callers needing other labels use the
        // overloads that take button resource IDs.
        showConfirmDialog(context, title, message, R.string.label_sure, R.string.label_cancel, buttonCallback);
    }

    /**
     * @param context
     * @param title
     * @param message
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, int title, String message,
                                         MaterialDialog.ButtonCallback buttonCallback) {

        showConfirmDialog(context, title, message, R.string.label_sure, R.string.label_cancel, buttonCallback);
    }

    /**
     * @param context
     * @param title
     * @param message
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, int title, int message,
                                         MaterialDialog.ButtonCallback buttonCallback) {

        showConfirmDialog(context, title, message, R.string.label_sure, R.string.label_cancel, buttonCallback);
    }

    /**
     * @param context
     * @param title            应该为字符串
     * @param message          应该为字符串
     * @param positiveBtnResId ResourceId of positiveBtn
     * @param negativeBtnResId ResourceId of negativeBtn
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, String title, String message, int positiveBtnResId, int negativeBtnResId,
                                         MaterialDialog.ButtonCallback buttonCallback) {
        // Title and message are plain text, while the button labels are string resource IDs; a
        // single ButtonCallback receives every button press.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title)
                .content(message)
                .positiveText(positiveBtnResId)
                .negativeText(negativeBtnResId)
                .callback(buttonCallback);
        // The method returns nothing, so the callback is the only place the shown dialog is handed
        // back to the caller.
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * @param context
     * @param title            应该为字符串
     * @param message          应该为字符串
     * @param positiveBtnResId
     * @param negativeBtnResId
     * @param onPositive
     * @param onNegative
     */
    public static void confirmDialog(Context context, String title, String message, int positiveBtnResId, int negativeBtnResId,
                                     MaterialDialog.SingleButtonCallback onPositive, MaterialDialog.SingleButtonCallback onNegative) {
        // Takes separate handlers for the positive and negative buttons instead of one
        // ButtonCallback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title)
                .content(message)
                .positiveText(positiveBtnResId)
                .negativeText(negativeBtnResId).onPositive(onPositive).onNegative(onNegative);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * @param context
     * @param title
     * @param message
     * @param positiveBtnResId
     * @param negativeBtnResId
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, int title, int message, int positiveBtnResId, int negativeBtnResId,
                                         MaterialDialog.ButtonCallback buttonCallback) {
        // All four texts here are resource IDs.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title).content(message).positiveText(positiveBtnResId).negativeText(negativeBtnResId).callback(buttonCallback);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * @param context
     * @param title
     * @param message
     * @param positiveBtnResId
     * @param negativeBtnResId
     * @param buttonCallback
     */
    public static void showConfirmDialog(Context context, int title, String message, int positiveBtnResId, int negativeBtnResId,
                                         MaterialDialog.ButtonCallback buttonCallback) {
        // The title is a resource ID and the message is plain text.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title).content(message).positiveText(positiveBtnResId).negativeText(negativeBtnResId).callback(buttonCallback);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * 显示单选list（listResId资源文件）
     *
     * @param context
     * @param title
     * @param positiveBtnResId
     * @param listResId
     * @param listener
     */
    public static void showListDialog(Context context, int title, int listResId, int positiveBtnResId,
                                      int initialSelection, MaterialDialog.ListCallbackSingleChoice listener) {
        // initialSelection is the item checked when the list opens, and the listener receives the
        // chosen item. builder.show() builds and shows in one step.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title)
                .positiveText(positiveBtnResId)
                .items(listResId)
                .itemsCallbackSingleChoice(initialSelection, listener);
        builder.show();
    }

    /**
     * 界面居中显示
     * @param context
     * @param title
     * @param message
     * @param array
     * @param listCallback
     */
    public static void showListDialog(Context context, String title, String message, int array, MaterialDialog.ListCallback listCallback) {
        // Title, message and items are all centred, with black title and message and items in the
        // primary colour. Tapping an item calls listCallback, and no buttons are added.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title).titleColorRes(R.color.black).titleGravity(GravityEnum.CENTER)
                .content(message).contentColorRes(R.color.black).contentGravity(GravityEnum.CENTER)
                .items(array).itemsColorRes(R.color.colorPrimary).itemsGravity(GravityEnum.CENTER)
                .itemsCallback(listCallback);
        builder.show();
    }

    public static void showInputDialog(Context context, String title, String message, int
            positiveBtnResId, int negativeBtnResId,
                                       int minLength, int maxLength, int inputType, String hint, String prefill, MaterialDialog.InputCallback inputCallback, MaterialDialog.ButtonCallback buttonCallback) {
        // autoDismiss(false) keeps the dialog open after a button press, so the caller's
        // ButtonCallback must dismiss it, for example after checking the input. inputRange bounds
        // the accepted text length, and inputCallback receives the entered text.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title).content(message).positiveText(positiveBtnResId)
                .negativeText(negativeBtnResId)
                .inputRange(minLength, maxLength).inputType(inputType)
                .input(hint, prefill, inputCallback).callback(buttonCallback).autoDismiss(false);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public static void showInputDialog(Context context, String title, String message, int
            positiveBtnResId, int negativeBtnResId,
                                       int minLength, int maxLength, int inputType, String hint, String prefill, MaterialDialog.InputCallback inputCallback, MaterialDialog.ButtonCallback buttonCallback, boolean isSeleteAll) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title).content(message).positiveText(positiveBtnResId)
                .negativeText(negativeBtnResId)
                .inputRange(minLength, maxLength).inputType(inputType)
                .input(hint, prefill, inputCallback).callback(buttonCallback).autoDismiss(false);
        MaterialDialog dialog = builder.build();
        // The selection is set after build but before show, so the prefilled text appears
        // highlighted and the first keystroke replaces it. getInputEditText is checked for null
        // before use.
        if(isSeleteAll){
            EditText editText = dialog.getInputEditText();
            if(editText != null){
                editText.setSelectAllOnFocus(true);
                Selection.selectAll(editText.getText());
            }
        }
        dialog.show();
    }

    public static void showInputDialog(Context context, int title, int message, int
            positiveBtnResId, int negativeBtnResId,
                                       int minLength, int maxLength, int inputType, int hint, int prefill, MaterialDialog.InputCallback inputCallback, MaterialDialog.ButtonCallback buttonCallback) {
        // Every text, including hint and prefill, is a string resource that is resolved before
        // delegating to the String-based overload.
        showInputDialog(context
                , ResourceUtil.getString(context, title)
                , ResourceUtil.getString(context, message)
                , positiveBtnResId, negativeBtnResId
                , minLength, maxLength, inputType
                , ResourceUtil.getString(context, hint)
                , ResourceUtil.getString(context, prefill)
                , inputCallback, buttonCallback);
    }

    public static void showInputDialog(Context context, int title, int message, int
            positiveBtnResId, int negativeBtnResId,
                                       int minLength, int maxLength, int inputType, String hint, String prefill, MaterialDialog.InputCallback inputCallback, MaterialDialog.ButtonCallback buttonCallback) {
        // Only the title and message are resolved here; hint and prefill are passed through as
        // text.
        showInputDialog(context
                , ResourceUtil.getString(context, title)
                , ResourceUtil.getString(context, message)
                , positiveBtnResId, negativeBtnResId
                , minLength, maxLength, inputType, hint, prefill
                , inputCallback, buttonCallback);
    }

    /**
     * The buttons use the default sure and cancel labels, and the custom view is not wrapped in a
     * scroll view. With autoDismiss(false), buttonCallback must close the dialog itself.
     */
    public static void showCustomInputDialog(Context context, String title, View view, MaterialDialog.ButtonCallback buttonCallback) {

        int positiveBtnResId = R.string.label_sure;
        int negativeBtnResId = R.string.label_cancel;


        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title).positiveText(positiveBtnResId)
                .negativeText(negativeBtnResId)
                .customView(view, false)
                .callback(buttonCallback).autoDismiss(false);
        MaterialDialog dialog = builder.build();
        dialog.show();
    }
}
