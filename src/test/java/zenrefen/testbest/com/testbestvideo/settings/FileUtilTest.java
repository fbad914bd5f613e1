/*
 * Writes a string list and a country string through FileUtil, then polls with waitFor until each
 * reads back non-null before comparing values. It also checks where the study file lands in the
 * cache folder and that ids never written read null.
 */
package zenrefen.testbest.com.testbestvideo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.utils.FileUtil;

/** Objects written to the cache folder in the background read back; unknown ids read null. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest extends AppTestBase {

    @Test
    public void writeThenReadBack() {
        Context app = MyApplication.getApplication();
        ArrayList<String> study = new ArrayList<>(Arrays.asList("TOEFL", "reading"));
        FileUtil.writeStudy(app, study, "42");
        waitFor(() -> FileUtil.readStudy(app, "42") != null);
        assertEquals(study, FileUtil.readStudy(app, "42"));
        // The study file is named "study_" plus the id, so id "42" gives study_42 in the cache
        // folder.
        assertTrue(new File(app.getCacheDir(), "study_42").isFile());

        FileUtil.writeCountry(app, "+86", "countries");
        waitFor(() -> FileUtil.readyCountry(app, "countries") != null);
        assertEquals("+86", FileUtil.readyCountry(app, "countries"));

        // A missing file must yield null rather than an exception for both readers.
        assertNull(FileUtil.readStudy(app, "unknown"));
        assertNull(FileUtil.readyCountry(app, "unknown"));
    }
}
