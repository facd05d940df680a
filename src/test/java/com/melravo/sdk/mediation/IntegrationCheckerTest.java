/*
 * Robolectric tests of Pam.checkIntegration, whose progress can only be seen in the "PAM" and
 * "PAM-TEST" logs. Each test points the instructions URL at a local file and starts the check on a
 * fresh Activity. It then pumps the main looper until a marker text is logged, and searches the
 * joined log text.
 */
package com.melravo.sdk.mediation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IntegrationCheckerTest {

    /**
     * Joins every message under the tag with newlines, so one contains call can search them all.
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(entry -> entry.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Runs up to 200 rounds of idling plus a 25 ms sleep, about 5 s in all. On timeout it returns
     * quietly and leaves the assertions to fail.
     */
    private static void idleUntilLogged(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !log("PAM-TEST").contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void checksEachNetworkThenTestsTheConfiguredAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pam.setInstructionsUrl(new File("stubs/backend/instructions.json").toURI().toString());

        Pam.checkIntegration(activity);
        idleUntilLogged(" END ");

        String versions = log("PAM");
        for (AdNetworkType network : AdNetworkType.values()) {
            // "%-20s" left-justifies the network name to 20 characters, so a 7-letter name is
            // followed by 13 spaces and then "... OK".
            assertTrue(versions, versions.contains(String.format("%-20s", network) + "... OK"));
        }
        assertTrue(versions.contains("All good."));

        String test = log("PAM-TEST");
        // The ad test must report 2 networks once duplicates are removed.
        assertTrue(test, test.contains("2  Ad-networks (removing duplicates)"));
        assertTrue(test, test.contains("ADCOLONY Loaded, calling show()"));
        assertTrue(test, test.contains("Error loading: VUNGLE"));
        // "Finished." must be logged before the " END " marker that the wait stopped on.
        assertTrue(test, test.indexOf("Finished.") < test.indexOf(" END "));
        assertTrue(versions, versions.contains("Event OC: nw=ADCOLONY"));
    }

    @Test
    public void unreadableInstructionsStopTheTest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pam.setInstructionsUrl(new File("stubs/backend/missing.json").toURI().toString());

        Pam.checkIntegration(activity);
        idleUntilLogged("aborting");

        String test = log("PAM-TEST");
        assertTrue(test, test.contains("Error getting mediation instructions"));
        assertTrue(test, test.contains("Could not load mediation instructions"));
        // Once the instructions cannot be read, no ad load starts.
        assertTrue(test, !test.contains("Loading ADCOLONY"));
    }
}
