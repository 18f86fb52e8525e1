/*
 * Launches StartActivity and checks that each of the three sections (new_apps, tools_apps,
 * hot_apps) holds a grid_More_Apps view. It also checks that the double-tap and shake buttons open
 * their own MainActivity classes, which share a simple name and so are written out in full.
 */
package melretix.smartscreenonoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start job: the README's start command runs this launch. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launchShowsGridsAndButtonsOpenBothScreens() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int id : new int[] {R.id.new_apps, R.id.tools_apps, R.id.hot_apps}) {
            assertNotNull(activity.findViewById(id).findViewById(R.id.grid_More_Apps));
        }

        activity.findViewById(R.id.btn_double_tap).performClick();
        // getNextStartedActivity takes the next recorded start off the queue, so each check
        // follows its own click.
        Intent doubleTap = shadowOf(activity).getNextStartedActivity();
        assertEquals(melretix.smartscreenonoff.DoubleTap.MainActivity.class.getName(), doubleTap.getComponent().getClassName());

        activity.findViewById(R.id.btn_shake).performClick();
        Intent shake = shadowOf(activity).getNextStartedActivity();
        assertEquals(melretix.smartscreenonoff.Shake.activity.MainActivity.class.getName(), shake.getComponent().getClassName());
    }
}
