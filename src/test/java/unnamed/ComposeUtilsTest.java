/*
 * Checks that ComposeUtils.statusDescriptionRes maps every WidgetStatus, in declaration order, to
 * its English description. Adding or reordering statuses, or editing those strings, changes this
 * list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComposeUtilsTest {
    @Test
    public void eachWidgetStatusHasItsDescription() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> descriptions = Arrays.stream(WidgetStatus.values()).map(status -> context.getString(ComposeUtils.statusDescriptionRes(status))).toList();
        assertEquals(List.of("VPN is off", "VPN is connecting", "VPN is on", "Local mappings are on", "VPN connection failed", "Connections are blocked"), descriptions);
    }
}
