package ad.report;

import ad.model.AdErrors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    /** A vendor error keeps the vendor's code and message, which the load-failure reason shows. */
    @Test
    public void vendorErrorCarriesItsExtrasIntoTheFailureReason() {
        AdErrorCallback vendor = AdErrors.createVendorError("toutiao", 40001, "no fill");
        assertEquals(90, vendor.getCode());
        assertEquals(40001, vendor.getExtras().get("errorCode"));
        assertTrue(AdErrors.formatError(vendor).startsWith("90@#"));
        assertTrue(AdErrors.formatError(vendor).contains("no fill"));

        AdErrorCallback plain = AdErrors.createError(3, "timeout");
        assertNull(plain.getExtras());
        assertEquals("3", AdErrors.formatError(plain));
        assertEquals("timeout", plain.getErrorMessage());
    }
}
