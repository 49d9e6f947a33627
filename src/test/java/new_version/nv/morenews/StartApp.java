/*
 * Starts the app from its launcher intent under Robolectric, then replays the taps listed in the
 * `taps` system property. After the start and after each tap, it prints the buttons, any open
 * dialog, the web view's last URL and the latest toast. The `network` property chooses the active
 * network before the activity is built.
 */
package new_version.nv.morenews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's part, played by Robolectric: starts the app through its launcher intent, taps as
 * -Dtaps says and prints the screen. Run by `mvn -q test -Dtest=StartApp`; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With "mobile" (the default) the Robolectric default network is left as is; "offline"
        // removes the active network, and any other value installs a connected Wi-Fi network.
        String network = System.getProperty("network", "mobile");
        if (!network.equals("mobile")) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(network.equals("offline") ? null : ShadowNetworkInfo.newInstance(
                            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                            NetworkInfo.State.CONNECTED));
        }
        // The activity class comes from the package's launcher intent, so the run starts whatever
        // activity the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launch).setup();
        print("start", controller.get());
        // Taps are comma-separated, for example `-Dtaps=news,3` opens the news dialog and then
        // taps its third row. With no property set, the split yields one empty string, which is
        // skipped.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            if (tap.equals("language") || tap.equals("news")) {
                ViewGroup root = (ViewGroup) controller.get().findViewById(R.id.WebViewID).getParent();
                // "language" clicks the button at index 0 and "news" the one at index 1, both
                // found among the web view's siblings.
                root.getChildAt(tap.equals("language") ? 0 : 1).performClick();
            } else {
                // Numbers are 1-based to match the printed list, so "3" clicks row index 2 of the
                // latest dialog.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(tap) - 1);
            }
            ShadowLooper.idleMainLooper();
            print(tap, controller.get());
        }
    }

    /**
     * Printed output follows the order of the checks: buttons, then the dialog, then the web view
     * and the toast; values not yet set print as "null".
     */
    private static void print(String step, Activity activity) {
        System.out.println("== after " + step);
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.WebViewID).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                System.out.println("button: " + ((Button) child).getText());
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is kept even after it is dismissed, so it is printed only while still
        // showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
            ListAdapter rows = dialog.getListView().getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                System.out.println("  " + (i + 1) + ". " + rows.getItem(i));
            }
        }
        WebView webView = activity.findViewById(R.id.WebViewID);
        System.out.println("webview: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
