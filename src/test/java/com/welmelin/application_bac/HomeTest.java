/*
 * Robolectric tests of the home screen. They cover database setup on first run, the speciality
 * spinner, the navigation buttons, the ad banner following connectivity, and the ad consent form.
 * The static helpers are shared with the other test classes: launching home through the manifest's
 * launcher intent, planting a database file, and switching the emulated mobile and Wi-Fi networks.
 * A database must be planted before launch, because home reads it when it starts.
 */
package com.welmelin.application_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Starts the launcher activity that the manifest declares. */
    static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent, rather than naming MainActivity directly, also checks
        // that the manifest declares it as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    static MainActivity home() {
        return launch().get();
    }

    static Spinner spinner(MainActivity act) {
        return act.findViewById(R.id.spinner);
    }

    @Test
    public void firstRunCopiesTheDatabaseAndListsSpecialities() {
        MainActivity act = home();
        // On first run home creates bdd2.db in the databases folder, and the bundled data lists
        // two specialities in this order.
        assertTrue(act.getDatabasePath("bdd2.db").exists());
        Spinner spi = spinner(act);
        assertEquals(2, spi.getAdapter().getCount());
        assertEquals("Sciences expérimentales", spi.getAdapter().getItem(0));
        assertEquals("Mathématiques", spi.getAdapter().getItem(1));
        // Home hides the action bar, and its image button opens a popup window.
        assertFalse(act.getSupportActionBar().isShowing());

        act.findViewById(R.id.imageButton3).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Puts a database with its own spec table, and the given rows, where home looks first. */
    static void existingSpec(Object[]... rows) {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("bdd2.db");
        // The databases folder may not exist before any activity has run, so it is created first.
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Only a spec table is made. Home is expected to keep this file rather than replace it
        // with the bundled database, so the spinner shows exactly these rows.
        db.execSQL("CREATE TABLE spec (id INTEGER, nom TEXT, psy TEXT)");
        for (Object[] row : rows)
            db.execSQL("INSERT INTO spec VALUES (?, ?, ?)", row);
        db.close();
    }

    @Test
    public void anExistingDatabaseIsNotOverwritten() {
        existingSpec(new Object[]{7, "Langues", "lang"});
        Spinner spi = spinner(home());
        assertEquals(1, spi.getAdapter().getCount());
        assertEquals("Langues", spi.getAdapter().getItem(0));
    }

    @Test
    public void withoutSpecialitiesTheListButtonsOpenNothing() {
        // With zero specialities, neither list button may start an activity.
        existingSpec();
        MainActivity act = home();
        act.findViewById(R.id.bt2).performClick();
        act.findViewById(R.id.bt1).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    static CharSequence text(android.app.Activity act) {
        // about and cons are read through the first child of the content view, which these tests
        // expect to be a TextView holding the screen's text.
        return ((TextView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getText();
    }

    @Test
    public void aboutAndConsOpenTheirScreens() {
        MainActivity act = home();
        act.findViewById(R.id.bt3).performClick();
        assertEquals(act.getString(R.string.about_text), text(Screens.next(act, about.class)));
        act.findViewById(R.id.bt4).performClick();
        assertEquals(act.getString(R.string.cons_text), text(Screens.next(act, cons.class)));
    }

    static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow ConnectivityManager then returns this NetworkInfo for the type. The
        // state is set to CONNECTED or DISCONNECTED to match, because Sujet_Corect.iscon reads the
        // state, not the connected flag.
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void bannerFollowsMobileAndWifi() {
        network(ConnectivityManager.TYPE_MOBILE, false);
        network(ConnectivityManager.TYPE_WIFI, false);
        // Both networks are down before launch, so the banner starts hidden.
        ActivityController<MainActivity> controller = launch();
        View banner = controller.get().findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        network(ConnectivityManager.TYPE_WIFI, true);
        // A pause and resume alone must be enough to show the banner, so the connection is
        // expected to be checked again on resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        // Moving from Wi-Fi to mobile across a full stop and restart must keep the banner visible.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    static String banner(MainActivity act) {
        // Reads the banner's text, which the consent tests compare with the kind of ad expected
        // for each choice.
        return ((AdView) act.findViewById(R.id.adView)).getText().toString();
    }

    /** Starts home, where the consent form must open, and picks option which of it. */
    static String consentChoice(int which) {
        MainActivity act = home();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The option indexes follow the form's order as these tests use it: 0 is personalized, 1
        // non-personalized and 2 ad-free.
        shadowOf(form).clickOnItem(which);
        return banner(act);
    }

    /** Starts home with a status stored: no form opens. */
    static String storedChoice() {
        // Resetting first means any dialog found afterward was opened by this launch.
        ShadowAlertDialog.reset();
        MainActivity act = home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        return banner(act);
    }

    @Test
    public void adFreeLoadsNothingAndNonPersonalizedIsKept() {
        // After ad-free the banner is empty and the form opens again on the next launch.
        // Non-personalized is stored and reused on the launch after it, without the form.
        assertEquals("", consentChoice(2));
        assertEquals("Ad: non-personalized", consentChoice(1));
        assertEquals("Ad: non-personalized", storedChoice());
    }

    @Test
    public void personalizedIsKept() {
        assertEquals("Ad: personalized", consentChoice(0));
        assertEquals("Ad: personalized", storedChoice());
    }
}
