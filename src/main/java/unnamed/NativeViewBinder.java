/*
 * An ad binder that carries a caller-supplied content view, held weakly so that getContentView
 * returns null once the view has been garbage collected.
 */
package unnamed;

import android.view.View;

import com.adclient.android.sdk.nativeads.AdClientNativeAdBinder;

import java.lang.ref.WeakReference;

public class NativeViewBinder extends AdClientNativeAdBinder {

    private WeakReference<View> viewRef;

    public NativeViewBinder(View contentView) {
        viewRef = new WeakReference<>(contentView);
    }

    View getContentView() {
        return viewRef.get();
    }
}
