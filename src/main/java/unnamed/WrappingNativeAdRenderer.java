/*
 * Builds native-ad views by placing the content view held by a NativeViewBinder inside a new
 * FrameLayout on each createAdView call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adclient.android.sdk.nativeads.AdClientNativeAdRenderer;

public class WrappingNativeAdRenderer extends AdClientNativeAdRenderer {

    private NativeViewBinder binder;

    public WrappingNativeAdRenderer(NativeViewBinder binder) {
        super(binder);
        this.binder = binder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        final FrameLayout wrappingView = new FrameLayout(context);
        // The content view must not already have a parent, since Android refuses to add a view
        // that is attached elsewhere.
        wrappingView.addView(binder.getContentView());
        return wrappingView;
    }

}
