/*
 * Keeps the game's settings as booleans and a nickname in the private shared-preferences file
 * named by PREFERENCES. Every flag is read with a default of true when its key is missing.
 * Constructing an instance immediately builds and shows a checkbox dialog from the stored flags.
 * Each tick writes and commits its key at once and records an analytics event, so the Done button
 * only closes the dialog. Static helpers read and write the same keys from any Context, and the
 * control-help key acts as a one-shot flag that the relative-controls checkbox re-arms.
 */
package xlnt.studios.battle.words;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.apps.analytics.easytracking.EasyTracker;

import xlnt.studios.battle.words.activity.Lobby;

public class Options
{
    private Lobby lobby = null;

    /**
     * Process-wide cache of the stored nickname; it is filled on first read and overwritten by
     * setLastHighScoreNickname.
     */
    private static String nickname = null;

    public static final String PREFERENCES = "Preferences";
    public static final String OPTION_MUSIC = "music";
    public static final String OPTION_VIBRATION = "vibration";
    public static final String OPTION_SOUNDEFFECTS = "soundeffects";
    public static final String OPTION_RELATIVE_CONTROLS = "relativecontrols";
    public static final String OPTION_NICKNAME = "nickname";

    private static final String CONTROL_HELP = "controlHelp";

    public Options(Lobby lobby)
    {
        this.lobby = lobby;

        // The order of these labels must match the options array and the which indices 0 to 3
        // handled in the click listener.
        final CharSequence[] items = {
                "Music",
                "Vibration",
                "Sound effects",
                "Relative controls"
        };

        // Default settings
        final boolean[] options = { true, true, true, true };
        // Missing keys read as true, so on a fresh install every box starts ticked.
        SharedPreferences settings = lobby.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        options[0] = settings.getBoolean(OPTION_MUSIC, true);
        options[1] = settings.getBoolean(OPTION_VIBRATION, true);
        options[2] = settings.getBoolean(OPTION_SOUNDEFFECTS, true);
        options[3] = settings.getBoolean(OPTION_RELATIVE_CONTROLS, true);

        AlertDialog.Builder builder = new AlertDialog.Builder(lobby);
        builder.setTitle("Options");
        // The dialog updates the shared options array itself; the listener only has to persist the
        // single toggled item.
        builder.setMultiChoiceItems(items, options,
                new DialogInterface.OnMultiChoiceClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which, boolean isChecked)
                    {
                        // Each click opens its own editor and commits, so every change is stored
                        // even if the dialog is dismissed without pressing Done.
                        SharedPreferences settings = Options.this.lobby.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        if (which == 0) {
                            EasyTracker.getTracker().trackEvent("Options", "Music", isChecked ? "Enabled" : "Disabled", 1);
                            editor.putBoolean(OPTION_MUSIC, isChecked);
                        }
                        else if (which == 1) {
                            EasyTracker.getTracker().trackEvent("Options", "Vibration", isChecked ? "Enabled" : "Disabled", 1);
                            editor.putBoolean(OPTION_VIBRATION, isChecked);
                        }
                        else if (which == 2) {
                            EasyTracker.getTracker().trackEvent("Options", "SoundEffects", isChecked ? "Enabled" : "Disabled", 1);
                            editor.putBoolean(OPTION_SOUNDEFFECTS, isChecked);
                        }
                        else if (which == 3) {
                            EasyTracker.getTracker().trackEvent("Options", "RelativeControls", isChecked ? "Enabled" : "Disabled", 1);
                            editor.putBoolean(OPTION_RELATIVE_CONTROLS, isChecked);
                            // Toggling the control scheme in either direction re-arms the one-shot
                            // control help, so checkIfShouldShowControlHelp returns true again on
                            // its next call.
                            editor.putBoolean(CONTROL_HELP, true);
                        }

                        // commit writes synchronously; an index outside 0 to 3 reaches here with
                        // nothing put and commits an empty edit.
                        editor.commit();
                    }
                });
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Nothing is saved here because the checkbox listener has already committed each
                // change.
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static String getLastHighScoreNickname(Context context)
    {
        // Preferences are read only while the cache is empty; after that the static value is
        // returned even if the stored value changes by other means.
        if (Options.nickname == null) {
            SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // A missing key yields an empty string, which is then cached, so this method never
            // returns null on that path.
            Options.nickname = settings.getString(OPTION_NICKNAME, "");
        }

        return Options.nickname;
    }

    public static void setLastHighScoreNickname(Context context, String nickname)
    {
        // Updates the cache before writing so later reads in this process see the new name without
        // touching preferences.
        Options.nickname = nickname;

        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(OPTION_NICKNAME, nickname);
        editor.commit();
    }

    public static String getDeviceID(Context context)
    {
        // Reads the platform's ANDROID_ID setting for this device.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Null, empty, and one specific fixed ID string are all reduced to an empty string, so
        // callers have to treat "" as no usable ID.
        if ((android_id == null) || ("9774d56d682e549c".equals(android_id))
                || ("".equals(android_id))) {
            // The device id mustn't be "null" or
            // "9774d56d682e549c" or empty.
            android_id = "";
        } else {
            // Only a usable ID is passed to the debug logger, together with its length.
            Resources.d("getDeviceID: " + android_id + ", length: " + android_id.length());
        }

        return android_id;
    }

    /**
     * The four readers below share the default of true with the constructor, so an unset key reads
     * the same everywhere.
     */
    public static boolean isMusicOn(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return settings.getBoolean(OPTION_MUSIC, true);
    }

    public static boolean useRelativeControls(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return settings.getBoolean(OPTION_RELATIVE_CONTROLS, true);
    }

    public static boolean isSoundEffectsOn(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return settings.getBoolean(OPTION_SOUNDEFFECTS, true);
    }

    public static boolean isVibrationOn(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return settings.getBoolean(OPTION_VIBRATION, true);
    }

    public static void setMusic(Context context, boolean onOff)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(OPTION_MUSIC, onOff);
        editor.commit();
    }

    public static void setVibration(Context context, boolean onOff)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(OPTION_VIBRATION, onOff);
        editor.commit();
    }

    public static void setSoundEffects(Context context, boolean onOff)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(OPTION_SOUNDEFFECTS, onOff);
        editor.commit();
    }

    /**
     * The showControlHelp argument is not read; the result depends only on the stored CONTROL_HELP
     * flag.
     */
    public static boolean checkIfShouldShowControlHelp(Context context, boolean showControlHelp)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The flag defaults to true, so the first call on a fresh install returns true.
        boolean controlHelpShown = settings.getBoolean(CONTROL_HELP, true);
        // Clearing the flag makes the help one-shot: the next call returns false until the
        // relative-controls checkbox sets it again.
        if (controlHelpShown) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(CONTROL_HELP, false);
            editor.commit();
        }
        return controlHelpShown;
    }
}
