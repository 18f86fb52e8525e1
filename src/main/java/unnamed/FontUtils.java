/*
 * Returns a Typeface from the assets folder fonts/ by file name, creating it on the first request
 * and serving later requests from a process-wide map. The method is synchronized, so the lookup
 * and the insert into the shared HashMap happen as one step.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets folder fonts/, each loaded once and then reused.
 */
public final class FontUtils {
    private static final Map<String, Typeface> cache = new HashMap<>();

    private FontUtils() {
    }

    public static synchronized Typeface getTypeface(String name, Context context) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
