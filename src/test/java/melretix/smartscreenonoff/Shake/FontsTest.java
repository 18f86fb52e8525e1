/*
 * Checks that TextLight and TextMedium get their typefaces from asset font files, and that
 * FontUtils returns one shared Typeface per file instead of loading it again.
 */
package melretix.smartscreenonoff.Shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import melretix.smartscreenonoff.Shake.customs.TextLight;
import melretix.smartscreenonoff.Shake.customs.TextMedium;
import unnamed.FontUtils;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The shadow keeps the family name the Typeface was created with, and the assertions below
     * expect the asset path there, such as "fonts/SanFranciscoLight.ttf".
     */
    private static String fontOf(Typeface typeface) {
        return ((ShadowTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }

    @Test
    public void textViewsCarryTheirFontsLoadedOnce() {
        assertEquals("fonts/SanFranciscoLight.ttf", fontOf(new TextLight(app).getTypeface()));
        assertEquals("fonts/SanFranciscoMedium.ttf", fontOf(new TextMedium(app).getTypeface()));
        // FontUtils is given the bare file name, and assertSame holds only if the view and this
        // call return the same cached object.
        assertSame(new TextLight(app).getTypeface(), FontUtils.getTypeface("SanFranciscoLight.ttf", app));
    }
}
