/*
 * Checks TestAds: whether a test ad should be served, given the Configuration debug flag and
 * testAdsPercent, and which canned JSON payload pickTestAd returns, identified by its bannerId.
 * Configuration is static shared state, so the @After method resets every field these tests
 * change, keeping one test's settings out of the next.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adclient.android.sdk.Configuration;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestAdsTest {
    /**
     * Captures the digits right after "bannerId": in the raw text; a space around the colon would
     * not match.
     */
    private static final Pattern BANNER_ID = Pattern.compile("\"bannerId\":(\\d+)");

    @After
    public void reset() {
        Configuration.setDebug(false);
        Configuration.testAdsPercent = 0;
        Configuration.testAdsVideos = false;
        Configuration.testAdsImages = false;
    }

    private static Set<Integer> bannerIds() throws Exception {
        Set<Integer> ids = new HashSet<>();
        // 300 draws make it very likely that each id in a pool of three or six turns up at least
        // once.
        for (int i = 0; i < 300; i++) {
            String ad = TestAds.pickTestAd();
            // Only checks that the text parses as JSON; a parse error throws and fails the test.
            new JSONObject(ad);
            Matcher matcher = BANNER_ID.matcher(ad);
            assertTrue(matcher.find());
            ids.add(Integer.parseInt(matcher.group(1)));
        }
        return ids;
    }

    @Test
    public void testAdsAreServedOnlyInDebugWithinThePercent() {
        // A share of 1 means every request, yet with debug off no test ad is served.
        Configuration.testAdsPercent = 1;
        assertFalse(TestAds.shouldServeTestAd());
        Configuration.setDebug(true);
        // With debug on and a share of 1, 100 calls in a row must all say yes, so no random miss
        // is allowed.
        for (int i = 0; i < 100; i++) {
            assertTrue(TestAds.shouldServeTestAd());
        }
        // A share of 0 turns test ads off even in debug.
        Configuration.testAdsPercent = 0;
        assertFalse(TestAds.shouldServeTestAd());
    }

    @Test
    public void flagsPickVideoImageOrMixedPayloads() throws Exception {
        Configuration.testAdsVideos = true;
        // Videos alone give only ids 60001 to 60003; images alone give only 60004 to 60006.
        assertTrue(Set.of(60001, 60002, 60003).containsAll(bannerIds()));

        Configuration.testAdsVideos = false;
        Configuration.testAdsImages = true;
        assertTrue(Set.of(60004, 60005, 60006).containsAll(bannerIds()));

        // Both flags on, and then both off, each give the mixed pool; together the two runs must
        // include a video id (60001) and an image id (60006) and nothing outside the six.
        Configuration.testAdsVideos = true;
        Set<Integer> mixed = bannerIds();
        Configuration.testAdsVideos = false;
        Configuration.testAdsImages = false;
        mixed.addAll(bannerIds());
        assertTrue(mixed.contains(60001) && mixed.contains(60006));
        assertTrue(Set.of(60001, 60002, 60003, 60004, 60005, 60006).containsAll(mixed));
    }
}
