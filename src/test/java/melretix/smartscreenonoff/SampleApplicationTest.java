/*
 * Checks how SampleApplication loads a single native ad. loadAd gets a renderer that wraps a given
 * content view, and the shared listener records each view the ad reports. Loads made while an ad
 * is still loading reuse that ad. The ad becomes ready only after the main looper runs, and a load
 * after it is ready destroys the old ad and starts a new one.
 */
package melretix.smartscreenonoff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.ClientNativeAdListener;
import com.adclient.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.NativeViewBinder;
import unnamed.WrappingNativeAdRenderer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class SampleApplicationTest {
    private final SampleApplication app = (SampleApplication) RuntimeEnvironment.getApplication();
    private final List<View> adViews = new ArrayList<>();
    /**
     * Records every loaded ad view in arrival order, so adViews.get(0) is the view from the first
     * load that completed.
     */
    private final ClientNativeAdListener listener = new ClientNativeAdListener() {
        @Override
        public void onLoadedAd(AdClientNativeAd nativeAd, View adView) {
            adViews.add(adView);
        }
    };

    private void load(View content) {
        app.loadAd(app, new HashMap<ParamsType, Object>(), new WrappingNativeAdRenderer(new NativeViewBinder(content)), listener);
    }

    @Test
    public void oneNativeAdLoadsIntoTheWrappedContentView() {
        TextView content = new TextView(app);
        load(content);
        AdClientNativeAd first = app.getNativeAd();
        // This second load comes before the looper has run, so the test expects the same ad object
        // back rather than a new one.
        load(new TextView(app));
        assertSame(first, app.getNativeAd());
        assertFalse(app.isAdReady());

        // Running the queued main-looper work is what lets the pending load finish and call
        // onLoadedAd.
        ShadowLooper.idleMainLooper();

        assertTrue(app.isAdReady());
        assertTrue(adViews.get(0) instanceof FrameLayout);
        assertSame(content, ((FrameLayout) adViews.get(0)).getChildAt(0));

        load(new TextView(app));
        // Once the first ad is ready, a further load must destroy it and replace it with a new ad,
        // which becomes ready after another looper run.
        assertTrue(first.isDestroyed());
        assertNotSame(first, app.getNativeAd());
        ShadowLooper.idleMainLooper();
        assertTrue(app.isAdReady());
    }
}
