/*
 * Runs with the device locale set to Spanish and checks that AppSettings.getStrings picks
 * SpanishStrings with a Spanish callsThisMonthText.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    @Config(qualifiers = "es")
    public void spanishDeviceGetsBothHalvesOfTheSpanishTable() {
        AppSettings.StringsBase strings = AppSettings.getStrings(RuntimeEnvironment.getApplication());
        assertTrue(strings instanceof SpanishStrings);
        assertEquals("Número de llamadas con xxx este mes: ", strings.callsThisMonthText);
        // Differing from what a fresh EmptyStrings holds shows that autostartHint comes from the
        // Spanish table and is not left at the empty default.
        assertNotEquals(new EmptyStrings().autostartHint, strings.autostartHint);
    }
}
