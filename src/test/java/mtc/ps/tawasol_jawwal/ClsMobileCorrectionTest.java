/*
 * Pins the phone-number helpers of data.ClsMobileCorrection to fixed pairs of input and output.
 * The helpers complete numbers to the 972 form, strip separators and leading zeros, and map a
 * number to an operator code. The tests only assert results, so the cases also serve as a table of
 * the expected behaviour.
 */
package mtc.ps.tawasol_jawwal;

import static data.ClsMobileCorrection.AutoCorrectMobile;
import static data.ClsMobileCorrection.ClearMobile;
import static data.ClsMobileCorrection.CorrectMobile;
import static data.ClsMobileCorrection.checkMobileNetwork;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClsMobileCorrectionTest {

    @Test
    public void correctMobileCompletesShortNumbersAndReplacesPrefixes() {
        // Short numbers are filled out after the 972 prefix: seven digits gain "59" ("1234567"
        // becomes 972591234567), eight digits gain "5", and nine digits only get the prefix.
        assertEquals("972591234567", CorrectMobile("972", "1234567"));
        assertEquals("972551234567", CorrectMobile("972", "51234567"));
        assertEquals("972599123456", CorrectMobile("972", "599123456"));
        // AutoCorrectMobile drops the leading 0 and adds 972 by itself.
        assertEquals("972599123456", AutoCorrectMobile("0599123456"));
        // A leading 970 or 972, with or without a following 0, is swapped for the given prefix, so
        // all three forms become 972599123456.
        assertEquals("972599123456", CorrectMobile("972", "970599123456"));
        assertEquals("972599123456", CorrectMobile("972", "9720599123456"));
        assertEquals("972599123456", CorrectMobile("972", "9700599123456"));
        assertEquals("972599123456", AutoCorrectMobile("972599123456"));
        // A five-digit input that fits none of the cases comes back unchanged.
        assertEquals("12345", AutoCorrectMobile("12345"));
    }

    @Test
    public void clearMobileDropsSeparatorsPlusAndLeadingZeros() {
        // Both leading zeros are removed, along with plus signs, spaces and dashes.
        assertEquals("972599123456", ClearMobile("00972599123456"));
        assertEquals("599123456", ClearMobile("0599-123 456"));
        assertEquals("972599123456", ClearMobile("+972 599 123456"));
        // These two fix the short cases: "+0-1" comes back unchanged, while an input made only of
        // zeros, spaces and dashes becomes empty.
        assertEquals("+0-1", ClearMobile("+0-1"));
        assertEquals("", ClearMobile("0 - - -"));
    }

    @Test
    public void checkMobileNetworkNamesTheOperator() {
        // Separators and a "00" or "+" prefix do not stop the operator from being recognised.
        assertEquals("JWL", checkMobileNetwork("00972599123456"));
        assertEquals("WAT", checkMobileNetwork("+972 56 876 5432"));
        assertEquals("INT", checkMobileNetwork("00441234567890"));
        // A three-digit input is returned unchanged instead of being mapped to an operator code.
        assertEquals("059", checkMobileNetwork("059"));
    }
}
