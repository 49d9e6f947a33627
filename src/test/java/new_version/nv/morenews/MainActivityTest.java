/*
 * Robolectric tests drive `MainActivity` through its two buttons and the list dialogs they open.
 * They check the layout, the recorded network type, switching between English and Hebrew, the
 * dialog title style by screen width, page loading online and offline, and the back key. `start`
 * installs a fake active network before building the activity. `button` finds a button by its
 * index among the web view's siblings. `pick` clicks a button, taps a dialog row and runs pending
 * main-looper work. Because the language test changes the default locale, `restoreLocale` puts it
 * back after each test.
 */
package new_version.nv.morenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.security.Permission;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Captured when the test instance is created, before the test body can switch languages.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    /** Sets the active network (null: none) and starts the app as the launcher does. */
    private static ActivityController<MainActivity> start(Integer networkType) {
        Context context = RuntimeEnvironment.getApplication();
        // The arguments are detailed state, network type, subtype 0, available true and state; a
        // null type leaves no active network at all.
        NetworkInfo info = networkType == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED);
        // The fake network is installed before `setup()` so that the activity's start sees it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Button button(MainActivity activity, int index) {
        // The buttons are reached by position under the web view's parent: index 0 is the language
        // button and index 1 the news button, as the first test asserts.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.WebViewID).getParent();
        return (Button) root.getChildAt(index);
    }

    /** Taps row `row` of the dialog that the button opened and returns that dialog. */
    private static AlertDialog pick(MainActivity activity, int button, int row) {
        button(activity, button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(row);
        // Runs the work posted by the item click, so the caller's assertions see its effect.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void startShowsMainLayoutAndReadsTheNetwork() {
        MainActivity activity = start(ConnectivityManager.TYPE_MOBILE).get();
        assertTrue(activity.findViewById(R.id.WebViewID) instanceof WebView);
        assertEquals(activity.getString(R.string._choose_app_language), button(activity, 0).getText().toString());
        assertEquals(activity.getString(R.string._select_news), button(activity, 1).getText().toString());
        // Mobile is recorded as 2 and Wi-Fi as 1; both no network and Ethernet give 0.
        assertEquals(Integer.valueOf(2), activity.networkConnectivity);
        assertEquals(Integer.valueOf(1), start(ConnectivityManager.TYPE_WIFI).get().networkConnectivity);
        assertEquals(Integer.valueOf(0), start(null).get().networkConnectivity);
        assertEquals(Integer.valueOf(0), start(ConnectivityManager.TYPE_ETHERNET).get().networkConnectivity);
    }

    @Test
    public void languageMenuSwitchesBetweenHebrewAndEnglish() {
        ActivityController<MainActivity> controller = start(ConnectivityManager.TYPE_MOBILE);
        // Row 1 of the language dialog is Hebrew, as the rows checked below show.
        AlertDialog dialog = pick(controller.get(), 0, 1);
        assertEquals("Choose app language", shadowOf(dialog).getTitle().toString());
        ListAdapter rows = dialog.getListView().getAdapter();
        assertEquals("English", rows.getItem(0));
        assertEquals("Hebrew", rows.getItem(1));
        TextView row = (TextView) rows.getView(1, null, dialog.getListView());
        // The start-side compound drawable is the icon that the icon adapter puts on each row.
        assertTrue(row.getCompoundDrawablesRelative()[0] != null);

        // The activity is read from the controller again, so the checks see whatever instance it
        // holds after the switch.
        MainActivity hebrew = controller.get();
        assertEquals("עברית", hebrew.getString(R.string._TEXT_LANG_2));
        assertEquals("בחירת אתר חדשות", button(hebrew, 1).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, hebrew.getWindow().getDecorView().getLayoutDirection());

        // Row 0 switches back to English, and the layout direction returns to left-to-right.
        pick(hebrew, 0, 0);
        MainActivity english = controller.get();
        assertEquals("Select news", button(english, 1).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
    }

    /** The dialog's title style: the big one from 1200 px wide up. */
    private static int titleStyle() {
        MainActivity activity = start(ConnectivityManager.TYPE_MOBILE).get();
        button(activity, 1).performClick();
        TypedValue value = new TypedValue();
        ShadowAlertDialog.getLatestAlertDialog().getContext().getTheme()
                .resolveAttribute(android.R.attr.windowTitleStyle, value, false);
        return value.data;
    }

    /**
     * At mdpi one dp is one pixel, so 1200dp is exactly the 1200 px boundary; the next test sits
     * one below it at 1199.
     */
    @Test
    @Config(qualifiers = "w1200dp-h1920dp-mdpi")
    public void wideScreenGetsTheBigDialogStyle() {
        assertEquals(android.R.style.TextAppearance_Material_Display1, titleStyle());
    }

    @Test
    @Config(qualifiers = "w1199dp-h1920dp-mdpi")
    public void narrowScreenGetsTheSmallDialogStyle() {
        assertNotEquals(android.R.style.TextAppearance_Material_Display1, titleStyle());
    }

    @Test
    public void newsMenuLoadsThePickedPortalOnline() {
        MainActivity activity = start(ConnectivityManager.TYPE_WIFI).get();
        pick(activity, 1, 2);
        WebView webView = activity.findViewById(R.id.WebViewID);
        assertEquals(activity.getString(R.string.portal_url_3), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void newsMenuShowsNetworkErrorOffline() {
        MainActivity activity = start(null).get();
        pick(activity, 1, 0);
        assertEquals(activity.getString(R.string._network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.WebViewID)).getLastLoadedUrl());
    }

    @Test
    public void backKeyFinishesAndExitsWithZero() {
        MainActivity activity = start(ConnectivityManager.TYPE_MOBILE).get();
        // Starts at -1 so the assertion fails if no exit is attempted.
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // `checkPermission` allows everything so the test runner keeps working. `checkExit`
        // records the code and throws, which stops the JVM from really exiting and unwinds out of
        // `onKeyDown`.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
        } finally {
            // Restored in `finally` so later tests run under the previous manager, whether or not
            // the exit was reached.
            System.setSecurityManager(old);
        }
        assertEquals(0, status[0]);
        assertTrue(activity.isFinishing());
    }
}
