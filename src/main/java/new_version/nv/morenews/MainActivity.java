/*
 * Hosts the app's single screen. onCreate records the screen size, hides the navigation bar, takes
 * a one-time connectivity reading from NetworkUtil and inflates the main layout. The two dialog
 * methods take a View, the signature used for layout click handlers. Picking a language passes a
 * code to Languages.updateLanguage and then recreates the activity, so onCreate runs again under
 * the new locale. Picking a portal loads its URL into the layout's WebView, but only if that
 * onCreate connectivity reading was not offline. ScreenWidth picks the dialog theme in both menus.
 */
package new_version.nv.morenews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.Toast;

import new_version.nv.morenews.model.ArrayAdapterWithIcon;
import new_version.nv.morenews.model.Languages;
import new_version.nv.morenews.model.NetworkUtil;

public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    public Context mContext;

    private Integer[] icons;

    private CharSequence[] items = null;

    public Integer ScreenWidth;
    public Integer ScreenHeight;

    /**
     * Holds one of NetworkUtil's three codes; it keeps NOT_CONNECTED if onCreate gets a status
     * that matches none of them.
     */
    public Integer networkConnectivity = NetworkUtil.NOT_CONNECTED;  //0 offline, 1 wifi, 2 mobile

    private Integer selectedLanguage = 0;  //0 = EN, 1 = HE
    private Integer selectedNews;      //0 = NP1, 1 = NP2, etc
    /**
     * Stays null until a language is picked in this instance, and recreate starts a new instance
     * with fresh fields, so the news handler's log can print null.
     */
    private Integer languageID;  //1 = EN, 2 = HE
    private Integer newsPortalID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get screen size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // heightPixels and widthPixels come from the default display, so both are in physical
        // pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ScreenHeight = displaymetrics.heightPixels;
        ScreenWidth = displaymetrics.widthPixels;

        //full screen call
        fullScreenCall();

        //get this context
        mContext = this;

        //get network available
        int iConnectionStatus = NetworkUtil.getConnectionStatus(this.mContext);
        // The reading is taken only here, so a network that is gained or lost later is not seen
        // until the activity is created again.
        if (iConnectionStatus == NetworkUtil.NOT_CONNECTED) {
            networkConnectivity = NetworkUtil.NOT_CONNECTED;
            Log.d(TAG, "Network not connected - offline");
        } else if (iConnectionStatus == NetworkUtil.MOBILE) {
            networkConnectivity = NetworkUtil.MOBILE;
            Log.d(TAG, "Network connected mobile - online");
        } else if (iConnectionStatus == NetworkUtil.WIFI) {
            networkConnectivity = NetworkUtil.WIFI;
            Log.d(TAG, "Network connected wifi - online");
        }

        //display main layout
        showMainScreen();
    }

    public void getSettingsMenu (View view) {
        AlertDialog.Builder builder;
        // A screen exactly 1200 px wide gets the big theme; one 1199 px wide gets the normal
        // theme.
        if(ScreenWidth > 1199) {
            builder = new AlertDialog.Builder(MainActivity.this, R.style.ListDialogThemeBig);
        }else{
            builder = new AlertDialog.Builder(MainActivity.this, R.style.ListDialogTheme);
        }

        String[] langs = new String[] {getResources().getString(R.string._TEXT_LANG_1),
                                       getResources().getString(R.string._TEXT_LANG_2)};
        Integer[] langIcons = new Integer[]{R.drawable.flag_uk,
                                            R.drawable.flag_israel};

        // The adapter pairs each label with the icon at the same index, so both arrays must have
        // the same length.
        ListAdapter adapter = new ArrayAdapterWithIcon(MainActivity.this, langs, langIcons);

        builder.setTitle(getResources().getString(R.string._choose_app_language));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedLanguage = which;

                // Position 0 gives languageID 1 and position 1 gives 2; Languages treats 2 as
                // Hebrew and every other code as English.
                if (selectedLanguage.equals(0)) {
                    languageID = 1; //EN
                }else if (selectedLanguage.equals(1)) {
                    languageID = 2; //HE
                }

                Languages.updateLanguage(mContext, languageID);
                // recreate destroys and rebuilds the activity, so strings and layout direction
                // reload from the configuration that updateLanguage just changed.
                recreate();                //restart activity
            }
        });

        AlertDialog alertDialog = builder.create();
        // Replaces the window background with a transparent one so only the list styled by the
        // chosen theme is drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
    }

    public void showMainScreen(){
        setContentView(R.layout.main);
    }

    public void getNewsMenu (View view) {
        AlertDialog.Builder builder;
        if(ScreenWidth > 1199) {
            builder = new AlertDialog.Builder(MainActivity.this, R.style.ListDialogThemeBig);
        }else{
            builder = new AlertDialog.Builder(MainActivity.this, R.style.ListDialogTheme);
        }
        String[] portals = new String[] {getResources().getString(R.string.portal_1),
                                         getResources().getString(R.string.portal_2),
                                         getResources().getString(R.string.portal_3),
                                         getResources().getString(R.string.portal_4)};

        Integer[] portalIcons = new Integer[]{R.drawable.icon_news,
                                              R.drawable.icon_news,
                                              R.drawable.icon_news,
                                              R.drawable.icon_news};

        ListAdapter adapter = new ArrayAdapterWithIcon(MainActivity.this, portals, portalIcons);


        builder.setTitle(getResources().getString(R.string._select_news));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                selectedNews = which;

                String newsPortalUrl = null;

                // A position from 0 to 3 maps to portal ID position+1 and string
                // portal_url_(position+1), e.g. 2 gives ID 3 and portal_url_3.
                if (selectedNews.equals(0)) {
                    newsPortalID = 1;
                    newsPortalUrl = getResources().getString(R.string.portal_url_1);
                }else if (selectedNews.equals(1)) {
                    newsPortalID = 2;
                    newsPortalUrl = getResources().getString(R.string.portal_url_2);
                }else if (selectedNews.equals(2)) {
                    newsPortalID = 3;
                    newsPortalUrl = getResources().getString(R.string.portal_url_3);
                }else if (selectedNews.equals(3)) {
                    newsPortalID = 4;
                    newsPortalUrl = getResources().getString(R.string.portal_url_4);
                }

                //show the selected news portal in the webview
                if (networkConnectivity > NetworkUtil.NOT_CONNECTED) {
                    Log.d(TAG, "onClick: languageID: " + String.valueOf(languageID) + ", newsPortalID: " + String.valueOf(newsPortalID));

                    // Inflating the layout again builds a new view tree, so each choice loads into
                    // a fresh WebView.
                    setContentView(R.layout.main);

                    WebView newsPortal = findViewById(R.id.WebViewID);
                    newsPortal.getSettings().setJavaScriptEnabled(true);
                    newsPortal.loadUrl(newsPortalUrl);

                }else{
                    //no connectivity
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string._network_error), Toast.LENGTH_LONG).show();
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();

    }

    //region FullScreen
    public void fullScreenCall() {
        // From API 17 to 18 only the navigation bar is hidden; from KitKat the sticky immersive
        // flag also lets the bars come back on a swipe and hide again. Below API 17 nothing is
        // changed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // System.exit ends the process, so the return below is reached only for keys other
            // than back.
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only call super.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
