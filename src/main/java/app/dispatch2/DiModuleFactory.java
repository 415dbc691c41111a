/*
 * Implements ClassFactory by handing the DiConstructor to one of five static methods, selected by
 * kind, and returning what that method builds, without caching. The kinds line up one to one with
 * DiComponentFactory's classes: browser, core, web view, native and video. Each kind calls a
 * different method here, so the two constants for the same kind are not interchangeable.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

/** Shared class factory whose behaviour is selected by {@code kind}. */
public final class DiModuleFactory implements ClassFactory {

    public static final DiModuleFactory browser = new DiModuleFactory(0);

    public static final DiModuleFactory core = new DiModuleFactory(1);

    public static final DiModuleFactory webView = new DiModuleFactory(2);

    public static final DiModuleFactory nativeAd = new DiModuleFactory(3);

    public static final DiModuleFactory video = new DiModuleFactory(4);

    public final int kind;

    public DiModuleFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Kinds outside 0 to 3 all reach VideoModuleInterface.k.
        switch (kind) {
            case 0:
                return DiBrowserLayer.g(diConstructor);
            case 1:
                return CoreModuleInterface.x(diConstructor);
            case 2:
                return DiWebViewLayer.c(diConstructor);
            case 3:
                return NativeModuleInterface.b(diConstructor);
            default:
                return VideoModuleInterface.k(diConstructor);
        }
    }
}
