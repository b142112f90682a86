/*
 * Robolectric tests of the past-paper path: home's speciality spinner, the module list with its
 * year spinner, the session choice for years that have two sessions, and Sujet_Corect's two
 * buttons. They check the extras each screen passes on and the file names Sujet_Corect builds from
 * them. They also check that a correction is downloaded into doc, while a paper already there
 * opens directly.
 */
package com.welmelin.application_bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    @After
    public void noBucket() {
        System.clearProperty("storage.bucket");
    }

    /** Home, speciality at position spec, then the subjects button. */
    static all_mawade subjects(int spec) {
        MainActivity home = HomeTest.home();
        // The spinner position picks the speciality whose modules all_mawade lists.
        HomeTest.spinner(home).setSelection(spec);
        home.findViewById(R.id.bt2).performClick();
        return Screens.next(home, all_mawade.class);
    }

    /** Taps module row of all_mawade with the year at position year, and gives the intent sent. */
    static Intent pick(all_mawade act, int year, int row) {
        Spinner years = act.findViewById(R.id.spinner2);
        years.setSelection(year);
        Screens.tap((ListView) act.findViewById(R.id.listView), row);
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still start that
        // screen afterward.
        return shadowOf(act).peekNextStartedActivity();
    }

    @Test
    public void modulesOfTheSpecialityOpenTheirYear() {
        all_mawade act = subjects(1);
        ListView modules = act.findViewById(R.id.listView);
        assertEquals(3, modules.getAdapter().getCount());
        assertEquals("Mathématiques", Screens.row(modules, 0, R.id.textView10));
        assertEquals("Histoire-géographie", Screens.row(modules, 2, R.id.textView10));
        Spinner years = act.findViewById(R.id.spinner2);
        // Twelve years are offered, from 08 at position 0 to 19 at position 11.
        assertEquals(12, years.getAdapter().getCount());
        act.findViewById(R.id.imageButton4).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Year position 0 is 08, a year with one session, so the row opens Sujet_Corect directly
        // with an empty sup.
        Intent paper = pick(act, 0, 1);
        assertEquals(Sujet_Corect.class.getName(), paper.getComponent().getClassName());
        assertEquals("phy_m", paper.getStringExtra("spec"));
        assertEquals("الفيزياء", paper.getStringExtra("name"));
        assertEquals("08", paper.getStringExtra("anne"));
        assertEquals("", paper.getStringExtra("sup"));
        // Positions 8 and 9 are years 16 and 17, which have two sessions, so they go through suppl
        // first.
        for (int year : new int[]{8, 9}) {
            Intent session = pick(act, year, 1);
            assertEquals(suppl.class.getName(), session.getComponent().getClassName());
            assertEquals(year == 8 ? "16" : "17", session.getStringExtra("anne"));
            assertEquals("phy_m", session.getStringExtra("spec"));
        }
        assertEquals("19", pick(act, 11, 1).getStringExtra("anne"));
    }

    @Test
    public void sessionsOfTheYearOpenTheirPapers() {
        all_mawade act = subjects(0);
        // Position 9 is year 17, and row 0 of the first speciality is the module coded phy_se.
        pick(act, 9, 0);
        suppl session = Screens.next(act, suppl.class);
        session.findViewById(R.id.bt_normal).performClick();
        Intent normal = shadowOf(session).getNextStartedActivity();
        assertEquals("", normal.getStringExtra("sup"));
        session.findViewById(R.id.bt_sup).performClick();
        Sujet_Corect papers = Screens.next(session, Sujet_Corect.class);
        Intent sup = papers.getIntent();
        assertEquals("_sup", sup.getStringExtra("sup"));
        assertEquals("phy_se", sup.getStringExtra("spec"));
        assertEquals("الفيزياء", sup.getStringExtra("name"));
        assertEquals("17", sup.getStringExtra("anne"));
    }

    @Test
    public void paperAndCorrectionAreNamedByModuleYearAndSession() throws Exception {
        System.setProperty("storage.bucket", bucket.getRoot().toURI().toString());
        // Only the supplementary correction is in the bucket: phy_se + 17 + _sup + _corect.
        Screens.pdf(bucket.getRoot(), "phy_se17_sup_corect", 1);
        all_mawade act = subjects(0);
        pick(act, 9, 0);
        suppl session = Screens.next(act, suppl.class);
        session.findViewById(R.id.bt_sup).performClick();
        Sujet_Corect papers = Screens.next(session, Sujet_Corect.class);

        papers.findViewById(R.id.bt_corect).performClick();
        Screens.download();
        File corect = new File(Screens.next(papers, show_pdf.class).getIntent().getStringExtra("name_pdf"));
        // The download lands in doc under the same name it has in the bucket.
        assertEquals(new File(papers.getApplicationInfo().dataDir, "doc/phy_se17_sup_corect.pdf"), corect);

        // The paper is written straight into doc, so tapping its button opens it without any
        // download or progress dialog.
        File sujet = Screens.pdf(corect.getParentFile(), "phy_se17_sup_sujet", 1);
        papers.findViewById(R.id.bt_sujet).performClick();
        assertEquals(sujet.getPath(), shadowOf(papers).getNextStartedActivity().getStringExtra("name_pdf"));
    }
}
