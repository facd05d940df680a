/*
 * Runs both flows inside one Robolectric activity. It points Pam at a local instructions file,
 * starts its integration check, and waits until a PAM-TEST log line contains " END ". It then
 * queues a two-choice question, initializes UnityPge and waits until the callback has stored an
 * answer. Both waits go through idleUntil, which keeps the main looper moving so posted callbacks
 * can run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.melravo.sdk.mediation.Pam;
import com.unity3d.pge.Question;
import com.unity3d.pge.UnityPge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Plays the app: checks the ad integration against the back end's example instructions, then asks
 * one question. Run it with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Echoes log lines to stdout, while ShadowLog still records them so the first wait can
        // look them up by tag.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's manifest would grant this.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        // Builds a file: URI from a path relative to the working directory, so the test must run
        // from the project root.
        Pam.setInstructionsUrl(new File("stubs/backend/instructions.json").toURI().toString());
        Pam.checkIntegration(activity);
        idleUntil(() -> ShadowLog.getLogsForTag("PAM-TEST").stream().anyMatch(log -> log.msg.contains(" END ")));

        // Holds the answer in a one-slot array because the lambda cannot assign a local variable;
        // it stays null until the callback runs.
        String[] answer = new String[1];
        Question question = UnityPge.createQuestion("button_color", new String[]{"green", "blue"},
                a -> answer[0] = a.getName() + " -> " + a.getChosenAlternative());
        UnityPge.askQuestions(question);
        UnityPge.initialize(activity, "example-project");
        idleUntil(() -> answer[0] != null);
        System.out.println("Answer: " + answer[0]);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Stops after at most 200 rounds of 50 ms, about 10 seconds. If the condition never holds,
        // it returns without error and the answer prints as null.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Runs whatever is queued on the main looper, such as Handler posts. Background
            // threads keep working during the sleep that follows.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
