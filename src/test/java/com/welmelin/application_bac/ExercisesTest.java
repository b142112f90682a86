/*
 * Robolectric tests of the exercise path: home, the module list, the exercise list, then a PDF
 * opened through down_pdf. When the storage.bucket system property names a temporary folder,
 * downloads read that folder's files. That lets one test make a download fail, succeed, and then
 * be skipped because the file is already on the device. The property is cleared after each test,
 * so the next test starts with no bucket.
 */
package com.welmelin.application_bac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    @After
    public void noBucket() {
        // Clearing it here as well as inside the download test keeps a failed assertion from
        // leaking the bucket into later tests.
        System.clearProperty("storage.bucket");
    }

    /** Home with the first speciality, then the exercises button. */
    static exo modules() {
        MainActivity home = HomeTest.home();
        home.findViewById(R.id.bt1).performClick();
        return Screens.next(home, exo.class);
    }

    @Test
    public void modulesWithExercisesOpenTheirExercises() {
        exo modules = modules();
        ListView list = modules.findViewById(R.id.listView);
        // Only the modules that have exercises are listed, two for the first speciality.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Physique", Screens.row(list, 0, R.id.textView10));
        assertEquals("Sciences naturelles", Screens.row(list, 1, R.id.textView10));

        Screens.tap(list, 1);
        Intent intent = shadowOf(modules).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("spec", 0));
        // Row 1 is the module with id 2. Its database id is sent as mdl, not its list position.
        assertEquals(2, intent.getIntExtra("mdl", 0));
        all_exo act = Screens.next(modules, all_exo.class);
        ListView exos = act.findViewById(R.id.listView2);
        assertEquals(2, exos.getAdapter().getCount());
        assertEquals("Immunologie", Screens.row(exos, 1, R.id.textView10));
        assertEquals("العلوم الطبيعية", Screens.row(exos, 1, R.id.textView39));
    }

    @Test
    public void exercisePdfIsDownloadedOnceThenOpenedFromTheDevice() throws Exception {
        exo modules = modules();
        Screens.tap((ListView) modules.findViewById(R.id.listView), 0);
        all_exo act = Screens.next(modules, all_exo.class);
        ListView list = act.findViewById(R.id.listView2);
        File doc = new File(act.getApplicationInfo().dataDir, "doc/exo_phy_meca.pdf");

        // With both networks down, the tap only shows the no-connection toast and starts nothing,
        // and no download is tried.
        HomeTest.network(ConnectivityManager.TYPE_MOBILE, false);
        HomeTest.network(ConnectivityManager.TYPE_WIFI, false);
        Screens.tap(list, 0);
        assertEquals(act.getString(R.string.err_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        HomeTest.network(ConnectivityManager.TYPE_WIFI, true);
        Screens.tap(list, 0);
        // With Wi-Fi up but no bucket set, the download fails. The error toast shows and no file
        // is left in doc.
        Screens.download();
        assertEquals(act.getString(R.string.err), ShadowToast.getTextOfLatestToast());
        assertFalse(doc.exists());

        System.setProperty("storage.bucket", bucket.getRoot().toURI().toString());
        // Now the bucket holds a two-page PDF named by the first row's code.
        File remote = Screens.pdf(bucket.getRoot(), "exo_phy_meca", 2);
        Screens.tap(list, 0);
        Screens.download();
        show_pdf shown = Screens.next(act, show_pdf.class);
        assertEquals(doc.getPath(), shown.getIntent().getStringExtra("name_pdf"));
        // The local copy matches the remote file byte for byte, and show_pdf builds one view per
        // page.
        assertArrayEquals(Files.readAllBytes(remote.toPath()), Files.readAllBytes(doc.toPath()));
        assertEquals(2, ((LinearLayout) shown.findViewById(R.id.pages)).getChildCount());

        // With the bucket gone again, the tap still opens the file, because open() checks the
        // device before it looks at the network.
        System.clearProperty("storage.bucket");
        Screens.tap(list, 0);
        assertEquals(doc.getPath(), shadowOf(act).getNextStartedActivity().getStringExtra("name_pdf"));
    }

    @Test
    public void unreadablePdfShowsNoPage() throws Exception {
        File bad = bucket.newFile("bad.pdf");
        // Plain text bytes are not a PDF, so loading throws and show_pdf takes its error path.
        Files.write(bad.toPath(), "not a pdf".getBytes());
        Intent intent = new Intent().putExtra("name_pdf", bad.getPath());
        show_pdf act = Robolectric.buildActivity(show_pdf.class, intent).setup().get();
        assertEquals(0, ((LinearLayout) act.findViewById(R.id.pages)).getChildCount());
        assertEquals(act.getString(R.string.err_pdf), ShadowToast.getTextOfLatestToast());
    }
}
