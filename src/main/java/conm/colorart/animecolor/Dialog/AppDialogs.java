/*
 * Each public method hands its texts and button listeners to show, which builds one AlertDialog
 * with a custom title view and message view. Most Yes buttons come from finishing and just close
 * the calling activity. exitDialogDisabled is a static cache: init fills it from the default
 * preferences, and until init runs, isExitDialogDisabled reports false.
 */
package conm.colorart.animecolor.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.Activites.AnimeColorImage_Activity;
import conm.colorart.animecolor.Activites.AnimeSave_Activity;
import conm.colorart.animecolor.AnimMainActivity;

/**
 * The app's yes/no dialogs for leaving a screen. The exit dialog on the main screen is on unless
 * the default preferences hold "isExitDialogDisabled" = true.
 */
public class AppDialogs {

    /**
     * Static, so one value serves every screen for the life of the process; a later change to the
     * preference takes effect only after init runs again.
     */
    private static boolean exitDialogDisabled = false;

    public static void init(Context context) {
        exitDialogDisabled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("isExitDialogDisabled", false);
    }

    public static boolean isExitDialogDisabled() {
        return exitDialogDisabled;
    }

    public static void showExitDialog(AnimMainActivity activity) {
        show(activity, activity.getString(R.string.app_name), "Do you want to exit?",
                finishing(activity), null);
    }

    /**
     * Either answer leaves the screen. Only Yes calls shareImage and sets result code 111 before
     * finishing, and No finishes without either, so the caller can tell the two answers apart by
     * the result.
     */
    public static void showExitPrompt(final AnimeColorImage_Activity activity) {
        show(activity, "Save", "Do you want to save your picture before leaving?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.shareImage();
                        // The result is set before finish, because a result set after finish does
                        // not reach the calling activity.
                        activity.setResult(111);
                        activity.finish();
                    }
                },
                finishing(activity));
    }

    public static void showBackDialog(AnimeSave_Activity activity) {
        show(activity, "Back", "Go back to the colouring screen?",
                finishing(activity), null);
    }

    public static void showHomeDialog(final AnimeSave_Activity activity) {
        show(activity, "Home", "Go to the main screen?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CLEAR_TOP finishes the old main screen and creates it again, so its list
                        // shows the newly saved picture.
                        Intent intent = new Intent(activity, AnimMainActivity.class);
                        // CLEAR_TOP removes screens only when an AnimMainActivity already sits
                        // below in the task; otherwise a new one is simply started.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        // finish also covers the case where no main screen sits below, in which
                        // CLEAR_TOP removes nothing.
                        activity.finish();
                    }
                }, null);
    }

    /** A button listener that closes the activity. */
    private static DialogInterface.OnClickListener finishing(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
    }

    /**
     * Yes runs onYes; No runs onNo, or only closes the dialog when onNo is null.
     */
    private static void show(Activity activity, String title, String message,
                             DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
        // 20 dp converted to pixels, e.g. 40 px at density 2.0. The bottom padding is 0 on both
        // views, so the message sits under the title and the buttons sit under the message.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        AnimTitleTxtView titleView = new AnimTitleTxtView(activity);
        titleView.setText(title);
        // The one-argument setTextSize takes sp, so the text follows the user's font scale.
        titleView.setTextSize(20);
        titleView.setPadding(padding, padding, padding, 0);
        AnimeMessageTxtView messageView = new AnimeMessageTxtView(activity);
        messageView.setText(message);
        messageView.setTextSize(16);
        messageView.setPadding(padding, padding, padding, 0);
        // show() both builds and displays the dialog, and no reference is kept.
        new AlertDialog.Builder(activity)
                .setCustomTitle(titleView)
                .setView(messageView)
                .setPositiveButton(R.string.yes, onYes)
                .setNegativeButton(R.string.no, onNo)
                .show();
    }
}
