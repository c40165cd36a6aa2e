/*
 * Static factory for the app's dialogs and toasts. Most methods fill an AlertDialog.Builder with a
 * title, icon, message and buttons. They then return either the builder, for callers to adjust
 * before create(), or the created Dialog, which the caller still has to show. Checkbox variants
 * wire a listener that writes the box into Options and saves it, and use an alternate drawable
 * when Options.newVegaViewEnabled is set. The licence and bookmark dialogs are laid out by hand
 * with RelativeLayout rules. The lastToast fields are shared with ToastShowTask so it can reuse
 * one toast.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenex.R;
import com.bridenex.bookmark.BookmarkController;
import com.bridenex.components.options.Options;

import java.lang.ref.WeakReference;
import java.util.List;

public class ToastDialogs {
    private static final int TOAST_INTERVAL = 60;

    /**
     * Passed to Vibrator.vibrate with repeat index -1. Per the platform, the values alternate off
     * and on durations in milliseconds, starting with a delay, and -1 plays the pattern once. The
     * field is public and mutable, so changing it affects every later vibration.
     */
    public static long[] VIBRATE_PATTERN = new long[]{500, 20, 100, 60, 100};

    /**
     * Filled on the first getVibrator call and reused for every later context.
     */
    private static Vibrator vibrator = null;
    /**
     * Checkbox button drawable applied instead of the default when Options.newVegaViewEnabled is
     * true at build time.
     */
    private static int vegaCheckBoxDrawable = R.drawable.des_vega_check_box;

    /**
     * Toast last created by ToastShowTask. That task changes this toast's text and shows it again,
     * instead of making a new one, when the last run was under 100000 ms ago in the same context.
     */
    static Toast lastToast = null;

    /**
     * Time in milliseconds of the last ToastShowTask run; -1 until the first run.
     */
    static long lastToastTime = -1;

    /**
     * Held weakly so the stored context is not kept alive. ToastShowTask treats a null or cleared
     * reference as the same context.
     */
    static WeakReference lastToastContext = null;

    /**
     * Most builders here come from this method; the two list dialogs construct AlertDialog.Builder
     * directly.
     */
    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Plain Dialog with no title or buttons, for the hand-built layouts of the licence and
     * bookmark dialogs.
     */
    private static Dialog createDialog(Context context) {
        return new Dialog(context);
    }

    /**
     * The message is an empty string. The OK button has a null listener, so clicking it only
     * closes the dialog.
     */
    public static Dialog createInfoDialog(Context context, String title) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage("");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(context.getString(R.string.OK), null);
        return builder.create();
    }

    /**
     * Same as createInfoDialog but with the caller's message.
     */
    public static Dialog createMessageDialog(Context context, String title, String message) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(context.getString(R.string.OK), null);
        return builder.create();
    }

    /**
     * Like createInfoDialog but with the alert icon.
     */
    public static Dialog createWarningDialog(Context context, String title) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage("");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(context.getString(R.string.OK), null);
        return builder.create();
    }

    /**
     * Returns AlertDialog rather than Dialog, so callers keep access to AlertDialog methods on the
     * result. The title always comes from ERROR_TITLE.
     */
    public static AlertDialog createErrorDialog(Context context, String message) {
        Builder builder = createBuilder(context);
        builder.setTitle(context.getString(R.string.ERROR_TITLE));
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(context.getString(R.string.OK), null);
        return builder.create();
    }

    /**
     * Shows a short toast at once and returns it; ToastShowTask stores that return value as
     * lastToast. Toast.makeText needs a thread with a Looper.
     */
    public static Toast showToastText(String message, Context context) {
        Toast t = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        t.show();
        return t;
    }

    /**
     * The id must name a string resource, or makeText throws Resources.NotFoundException.
     */
    public static Toast showToastResource(int resid, Context context) {
        Toast t = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
        t.show();
        return t;
    }

    /**
     * Defers the toast: each call makes a new BackgroundHandler and posts a ToastMessageTask,
     * which shows a long toast, unlike the short one from showToastText.
     */
    public static void postToast(String message, Context context) {
        BackgroundHandler backgroundHandler = new BackgroundHandler();
        backgroundHandler.post(new ToastMessageTask(context, message));
    }

    /**
     * Resource-id counterpart of postToast, using ToastResourceTask.
     */
    public static void postToastResource(int resid, Context context) {
        BackgroundHandler backgroundHandler = new BackgroundHandler();
        backgroundHandler.post(new ToastResourceTask(context, resid));
    }

    /**
     * Blank messages, as judged by StringUtils.isBlank, post nothing. Others go to ToastShowTask,
     * which may update the previous toast instead of adding another.
     */
    public static void postToastUnlessBlank(String message, Context ctx) {
        if (!StringUtils.isBlank(message)) {
            BackgroundHandler bh = new BackgroundHandler();
            bh.post(new ToastShowTask(ctx, message));
        }
    }

    /**
     * Long toast plus one pass of VIBRATE_PATTERN.
     */
    public static void showToastAndVibrate(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        getVibrator(context).vibrate(VIBRATE_PATTERN, -1);
    }

    /**
     * Resource-id counterpart of showToastAndVibrate.
     */
    public static void showToastResourceAndVibrate(int resid, Context context) {
        Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
        getVibrator(context).vibrate(VIBRATE_PATTERN, -1);
    }

    /**
     * Lazily fetches the vibrator service into a static field. The first context passed wins, and
     * later contexts are ignored.
     */
    public static Vibrator getVibrator(Context context) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    /**
     * The box writes straight into the Options field named optionFieldName through
     * ReflectiveOptionListener. The caller still has to call create() and show().
     */
    public static Builder createOptionCheckDialog(Context context, String title,
            String msg, String checkboxString, boolean checked, OnClickListener okButtonEvent,
            String optionFieldName) {
        return createCheckBoxBuilder(context, title, msg, checkboxString, checked, okButtonEvent,
                new ReflectiveOptionListener(optionFieldName));
    }

    public static Builder createCheckBoxBuilder(Context context, String title, String message,
            String checkBoxMessage, boolean checked, OnClickListener okButtonEvent,
            CompoundButton.OnCheckedChangeListener checkBoxListener) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(checkBoxMessage);
        // The initial state is set before the listener is attached, so building the dialog
        // triggers no save. A tick saves at once, even if the user then presses No.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(checkBoxListener);
        // Only the value at build time counts; an open dialog is not restyled if the option
        // changes later.
        if (Options.newVegaViewEnabled) {
            checkBox.setButtonDrawable(vegaCheckBoxDrawable);
        }
        // No has a null listener, so it only closes the dialog.
        return createBuilder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.YES), okButtonEvent)
                .setNegativeButton(context.getString(R.string.NO), null).setView(checkBox);
    }

    public static Builder createThreeButtonCheckBuilder(Context context, String title,
            String message, String checkBoxMessage, boolean checked, OnClickListener backClick,
            OnClickListener minimizeClick, OnClickListener cancelClick) {
        // The checkbox is bound to Options.skipExitHideConfirmation by SkipExitHideListener,
        // whatever the caller's other arguments are. Positive maps to EXIT, neutral to HIDE and
        // negative to CANCEL, each with the caller's listener.
        SkipExitHideListener checkBoxListener = new SkipExitHideListener();
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(checkBoxMessage);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(checkBoxListener);
        if (Options.newVegaViewEnabled) {
            checkBox.setButtonDrawable(vegaCheckBoxDrawable);
        }
        return createBuilder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message).setPositiveButton(context.getString(R.string.EXIT), backClick)
                .setNeutralButton(context.getString(R.string.HIDE), minimizeClick)
                .setNegativeButton(context.getString(R.string.CANCEL), cancelClick)
                .setView(checkBox);
    }

    public static Builder createYesNoCheckBuilder(Context context, String title, String message,
            String checkBoxMessage, boolean checked, OnClickListener yesButtonClickEvent,
            OnClickListener noButtonClickEvent, String optionFieldName) {
        // Like createOptionCheckDialog, but No gets its own listener and the box uses
        // ReflectiveOptionToggleListener.
        ReflectiveOptionToggleListener checkBoxListener = new ReflectiveOptionToggleListener(optionFieldName);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(checkBoxMessage);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(checkBoxListener);
        if (Options.newVegaViewEnabled) {
            checkBox.setButtonDrawable(vegaCheckBoxDrawable);
        }
        return createBuilder(context)
                .setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.YES),
                        yesButtonClickEvent)
                .setNegativeButton(context.getString(R.string.NO),
                        noButtonClickEvent)
                .setView(checkBox);
    }

    /**
     * Only an EXIT button is added. The dialog stays cancelable by default, so back also closes it
     * without running exitButtonClickEvent.
     */
    public static Dialog createExitDialog(Context context, String title, String message,
            OnClickListener exitButtonClickEvent) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.EXIT), exitButtonClickEvent);
        return builder.create();
    }

    public static Dialog createOkDialog(Context context, String title, String message,
            OnClickListener okButtonClickEvent) {
        Builder builder = createBuilder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.OK), okButtonClickEvent);
        return builder.create();
    }

    /**
     * Yes/Cancel form of createYesNoDialog (noButton false).
     */
    public static Dialog createCancelableDialog(Context context, String title, String message,
                                          OnClickListener okButtonClickEvent) {
        return createYesNoDialog(context,title,message, okButtonClickEvent, false);
    }

    /**
     * noButton picks the negative label: true gives NO, false gives CANCEL. Either way that button
     * has no listener and only closes the dialog. A null message is left unset.
     */
    public static Dialog createYesNoDialog(Context context, String title, String message,
            OnClickListener yesButtonClickEvent, boolean noButton) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(context.getString(R.string.YES), yesButtonClickEvent);

        if (noButton) {
            builder.setNegativeButton(context.getString(R.string.NO), null);
        } else {
            builder.setNegativeButton(context.getString(R.string.CANCEL), null);
        }

        return builder.create();
    }

    public static Dialog createListDialogFromIds(Context context, String title,
            Integer[] messageValues, OnClickListener onClickListener) {
        // Resolves each string resource id in order, so row i shows getString(messageValues[i]).
        // For example, createSetRingtoneDialog passes four ids and gets four rows, clicked as
        // indices 0 to 3. A null entry fails when it is unboxed.
        String[] messageValuesString = new String[messageValues.length];
        for (int i = 0; i < messageValues.length; i++) {
            messageValuesString[i] = context.getString(messageValues[i]);
        }
        return createListDialog(context, title, messageValuesString, onClickListener);
    }

    /**
     * Array list with no cancel listener.
     */
    public static Dialog createListDialog(Context context, String title, String[] messageValues,
            OnClickListener onClickListener) {
        return createArrayListDialog(context, title, messageValues, onClickListener, null);
    }

    /**
     * List-based version with no cancel listener. ArrayAdapter shows each element through
     * toString.
     */
    public static Dialog createListDialogFromList(Context context, String title,
            List messageValues, OnClickListener onClickListener) {
        return createListDialogWithCancel(context, title, messageValues, onClickListener, null);
    }

    public static Dialog createListDialogWithCancel(Context context, String title,
            List messageValues, OnClickListener onClickListener, OnCancelListener onCancelListener) {

        // Before Honeycomb (API 11), rows use the app's context_menu_item layout; from Honeycomb
        // on, they use the platform's simple_list_item_1.
        int layout = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                ? R.layout.context_menu_item
                : android.R.layout.simple_list_item_1;

        // The click listener receives the tapped row index as which, and the dialog closes after
        // the click. A null cancel listener is accepted.
        return new AlertDialog.Builder(context).setTitle(title).setAdapter(
                new ArrayAdapter<String>(context, layout, messageValues), onClickListener)
                .setOnCancelListener(onCancelListener).create();
    }

    /**
     * Array counterpart of createListDialogWithCancel, with the same layout choice.
     */
    public static Dialog createArrayListDialog(Context context, String title, String[] messageValues,
                                               OnClickListener onClickListener, OnCancelListener onCancelListener) {

        int layout = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                ? R.layout.context_menu_item
                : android.R.layout.simple_list_item_1;

        return new AlertDialog.Builder(context).setTitle(title).setAdapter(
                new ArrayAdapter<String>(context, layout, messageValues), onClickListener)
                .setOnCancelListener(onCancelListener).create();
    }

    public static Dialog createThreeButtonDialog(Context context, String title,
            String message, String positiveButtonText, OnClickListener positiveClickEvent,
            String neutralButtonText, OnClickListener neutralClickEvent, String negativeButtonText,
            OnClickListener negativeClickEvent) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // Positive and neutral buttons are always added, and the negative one only when its text
        // is non-null. Passing null therefore gives a two-button dialog.
        builder.setPositiveButton(positiveButtonText, positiveClickEvent);
        builder.setNeutralButton(neutralButtonText, neutralClickEvent);
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, negativeClickEvent);
        }
        return builder.create();
    }

    /**
     * No buttons are added, so the dialog closes only by cancelling or from code in the content
     * view.
     */
    public static Dialog createViewOnlyDialog(Context context, String title, View content) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage(null);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(content);
        return builder.create();
    }

    public static Dialog createViewDialog(Context context, String title, View content,
            OnClickListener okButtonClickEvent) {
        // OK dialog around a view with no message.
        return createViewDialogWithMessage(context, title, null, content, okButtonClickEvent);
    }

    public static Dialog createViewDialogWithMessage(Context context, String title,
            String message, View content, OnClickListener okButtonClickEvent) {
        Builder builder = createBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton(context.getString(R.string.OK), okButtonClickEvent);
        builder.setView(content);
        AlertDialog alertDialog = builder.create();
        // DialogFocusListener needs the created dialog, so it is attached after create(). The view
        // is the same object the builder placed.
        content.setOnFocusChangeListener(new DialogFocusListener(alertDialog));
        return alertDialog;
    }

    /**
     * Creates the dialog shown when the licence cannot be verified, offering to try
     * again or to open the connection settings.
     */
    @SuppressWarnings("deprecation")
    public static Dialog createLicenceDialog(Activity activity) {
        // A bare Dialog is used because the content is a hand-made layout. Back cancels it;
        // touches outside do not.
        final Dialog d = createDialog(activity);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(false);
        
        RelativeLayout main = new RelativeLayout(activity);
        // Views that another view's RelativeLayout rule points at get an id from their hash code.
        // The id must be set before a rule reads getId; otherwise the rule gets View.NO_ID and has
        // no anchor.
        main.setId(main.hashCode());
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                
        RelativeLayout messageRelativeLayout = new RelativeLayout(activity);
        messageRelativeLayout.setId(messageRelativeLayout.hashCode());
        RelativeLayout.LayoutParams messageRelativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        messageRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        messageRelativeLayout.setLayoutParams(messageRelativeLayoutParams);
            
        TextView messageTv = new TextView(activity);
        messageTv.setText(activity.getString(R.string.VERIFY_LICENCE));
        messageRelativeLayout.addView(messageTv);
        
        Button buttonTryAgain = new Button(activity);
        Button buttonWifiSettings = new Button(activity);
        buttonTryAgain.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        buttonTryAgain.setId(buttonTryAgain.hashCode());
        RelativeLayout.LayoutParams buttonWifiSettingsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Places the settings button to the right of try-again; try-again's id was set two lines
        // above.
        buttonWifiSettingsLayoutParams.addRule(RelativeLayout.RIGHT_OF, buttonTryAgain.getId());
        buttonWifiSettings.setLayoutParams(buttonWifiSettingsLayoutParams);
        buttonTryAgain.setText(activity.getString(R.string.VERIFY_LICENCE_TRY_AGAIN));
        buttonWifiSettings.setText(activity.getString(R.string.VERIFY_LICENCE_CONNECTION_SETTINGS));
        buttonWifiSettings.setId(buttonWifiSettings.hashCode());
        RelativeLayout buttonsLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The button row sits below the message block, whose id was set when it was created.
        buttonsLayoutParams.addRule(RelativeLayout.BELOW, messageRelativeLayout.getId());
        buttonsLayout.addView(buttonTryAgain);
        buttonsLayout.addView(buttonWifiSettings);
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        
        main.setLayoutParams(mainLayoutParams);
        main.addView(messageRelativeLayout);
        main.addView(buttonsLayout);
        
        // mainLayoutParams is applied both to main and as the content parameters, so the whole
        // block is centred.
        d.setContentView(main, mainLayoutParams);
        // Cancelling with back goes to LicenseCancelListener rather than to a plain dismiss.
        d.setOnCancelListener(new LicenseCancelListener(activity));
        buttonTryAgain.setOnClickListener(new LicenseStartListener(activity));
        buttonWifiSettings.setOnClickListener(new WifiSettingsClickListener(activity));
        
      return d;
    }

    public static Dialog createSetRingtoneDialog(Activity activity, String path) {
        // The order of these ids fixes the indices RingtoneChoiceListener switches on: 0
        // SET_AS_DEFAULT, 1 SET_AS_NOTIFICATION, 2 SET_AS_ALARM, 3 SET_TO_PERSON.
        Integer[] messages = {R.string.SET_AS_DEFAULT, R.string.SET_AS_NOTIFICATION,
                R.string.SET_AS_ALARM, R.string.SET_TO_PERSON};
        OnClickListener onClickListener = new RingtoneChoiceListener(activity, path);
        String title = activity.getString(R.string.SET_RINGTONE_AS);
        return createListDialogFromIds(activity, title, messages, onClickListener);
    }

    public static Dialog createVegaConfirmDialog(Activity activity, Intent nextActivity) {
        // The flag is cleared before the dialog shows, so anything built while it is open uses the
        // default look. The button pressed later sets and saves the final value.
        Options.newVegaViewEnabled = false;
        Builder builder = createBuilder(activity);
        // Not cancelable, so back cannot close it. The user must answer, and either answer saves
        // the flag, starts nextActivity and finishes this activity.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new VegaConfirmYesListener(activity,nextActivity));
        builder.setNegativeButton("No", new VegaConfirmNoListener(activity, nextActivity));

        builder.setMessage(activity.getString(R.string.VEGA_DESIGN_CONFIRMATION));

        // show image preview
        ImageView imagePreview = new ImageView(activity);
        imagePreview.setImageResource(R.raw.vega_preview);
        imagePreview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        builder.setView(imagePreview);

        return builder.create();
    }

    public static Dialog createBookmarkNameDialog(Context context, final int index, final BookmarkController bc) {
        // We create the bookmark name dialog
        final Dialog dialog = createDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        
        RelativeLayout main = new RelativeLayout(context);
        main.setId(main.hashCode());
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(titleLayout.hashCode());
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLayout.setLayoutParams(titleLayoutParams);
            
        TextView titleTextView = new TextView(context);
        titleTextView.setText(context.getString(R.string.SET_BOOKMARK_NAME_TITLE));
        titleLayout.addView(titleTextView);
        
        EditText nameEditText = new EditText(context);
        // The field needs an id because the button row is placed BELOW it.
        nameEditText.setId(nameEditText.hashCode());
        RelativeLayout.LayoutParams nameEditTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameEditTextLayoutParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        nameEditTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nameEditText.setLayoutParams(nameEditTextLayoutParams);

        Button buttonOk = new Button(context);
        Button buttonCancel = new Button(context);
        buttonOk.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        buttonOk.setId(buttonOk.hashCode());
        RelativeLayout.LayoutParams buttonCancelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Cancel sits to the right of OK; OK's id was set two lines above.
        buttonCancelLayoutParams.addRule(RelativeLayout.RIGHT_OF, buttonOk.getId());
        buttonCancel.setLayoutParams(buttonCancelLayoutParams);
        buttonOk.setText(context.getString(R.string.SET_BOOKMARK_NAME_OK_BTN));
        buttonCancel.setText(context.getString(R.string.SET_BOOKMARK_NAME_CANCEL_BTN));
        buttonCancel.setId(buttonCancel.hashCode());
        // Keeps both buttons at least 100 pixels wide, whatever their labels.
        buttonOk.setMinimumWidth(100);
        buttonCancel.setMinimumWidth(100);
        
        RelativeLayout buttonsLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonsLayoutParams.addRule(RelativeLayout.BELOW, nameEditText.getId());
        buttonsLayout.addView(buttonOk);
        buttonsLayout.addView(buttonCancel);
        buttonsLayout.setLayoutParams(buttonsLayoutParams);

        main.setLayoutParams(mainLayoutParams);
        
        // We add all our views to the main layout
        main.addView(titleLayout);
        main.addView(nameEditText);
        main.addView(buttonsLayout);
        
        dialog.setContentView(main,mainLayoutParams);
        
        // Back cancels, which dismisses the dialog. OK stores the text for index through the
        // controller and closes; cancel only closes.
        dialog.setOnCancelListener(new DialogDismissOnCancelListener(dialog));
        buttonOk.setOnClickListener(new BookmarkOkClickListener(bc, index, nameEditText, dialog));
        buttonCancel.setOnClickListener(new DialogDismissClickListener(dialog));

        return dialog;
    }

    /**
     * Builds a dialog with one radio button per value; the button at index selected starts checked.
     */
    public static Dialog createRadioDialog(Context context, String dialogTitle, String[] radioValues,
            int selected, OnCheckedChangeListener radioChangeListener,
            OnClickListener okButtonListener) {
        Builder builder = createBuilder(context);
        builder.setTitle(dialogTitle);
        
        LinearLayout ll = ViewFactory.newLinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        
        RadioGroup rg = ViewFactory.newRadioGroup(context);
        // A selected value outside 0 to length-1 leaves every button unchecked.
        for (int i = 0; i < radioValues.length; i++) {
            RadioButton radioButton = ViewFactory.newRadioButtonWithText(context, radioValues[i]);
            if (Options.newVegaViewEnabled) {
                radioButton.setButtonDrawable(R.drawable.btn_radio_selector_vega);
            }
            rg.addView(radioButton);
            if (i == selected) {
                radioButton.setChecked(true);
            }
        }
        // The listener is attached after the loop, so checking the initial button does not call
        // radioChangeListener.
        rg.setOnCheckedChangeListener(radioChangeListener);
        ll.addView(rg);
        builder.setView(ll);
        // OK's listener gets the dialog, not the radio choice; the choice reaches the caller only
        // through radioChangeListener.
        builder.setPositiveButton(context.getString(R.string.OK), okButtonListener);

        builder.setCancelable(true);
        return builder.create();

    }

}
