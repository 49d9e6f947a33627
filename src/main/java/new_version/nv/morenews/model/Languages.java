/*
 * Turns MainActivity's language code into a locale and applies it to the process default locale
 * and to the given context's resource configuration, including layout direction. The change takes
 * effect on screen once the caller recreates the activity.
 */
package new_version.nv.morenews.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

import new_version.nv.morenews.MainActivity;

public class Languages extends MainActivity {

    private static final String TAG = "Languages";

    public static void updateLanguage(Context mContext, int languageCode){

        //language
        String languageToLoad = "en"; //English - default

        // Code 2 selects Hebrew, and any other value falls back to English.
        if (languageCode == 2) {
            // Uses "he" when the current default language is already "he", and the older "iw" code
            // otherwise; the default reflects any earlier setDefault call made here.
            boolean hebrew = (Locale.getDefault().getLanguage().equals("he"));
            if (hebrew) {
                languageToLoad = "he";
            } else {
                languageToLoad = "iw";  //old code for Hebrew
            }
        } else {
            languageToLoad = "en"; //English
        }

        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // API 24 and up set the locale through setLocale; older versions write the public field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //24
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {  //API 17
            //Hebrew is laid out right-to-left, everything else left-to-right
            if (languageToLoad.equals("iw") || languageToLoad.equals("he")) {
                // The "ar" locale is used only because it is right-to-left, which flips the layout
                // direction.
                configuration.setLayoutDirection(new Locale ("ar"));
            }else{
                configuration.setLayoutDirection(new Locale ("en"));
            }
            resources.updateConfiguration(configuration, dm);
        } else {
            resources.updateConfiguration(configuration, dm);
        }

        Log.d(TAG, "updateLanguage: languageCode: " + Locale.getDefault().getLanguage());
    }
}
