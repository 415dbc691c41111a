/*
 * Serves as a ClassFactory that forwards the DiConstructor to one of five static methods chosen by
 * kind. It returns that method's result as is, with no caching, so each get call invokes the
 * method again. DiModuleFactory routes the same five kinds to the same five classes but to
 * different methods, so swapping one constant for its twin changes what is built.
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
public final class DiComponentFactory implements ClassFactory {

    public static final DiComponentFactory browser = new DiComponentFactory(0);

    public static final DiComponentFactory core = new DiComponentFactory(1);

    public static final DiComponentFactory webView = new DiComponentFactory(2);

    public static final DiComponentFactory nativeAd = new DiComponentFactory(3);

    public static final DiComponentFactory video = new DiComponentFactory(4);

    public final int kind;

    public DiComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (kind) {
            case 0:
                return DiBrowserLayer.f(diConstructor);
            case 1:
                return CoreModuleInterface.N(diConstructor);
            case 2:
                return DiWebViewLayer.a(diConstructor);
            case 3:
                return NativeModuleInterface.d(diConstructor);
            default:
                // Kind 4 and any other unmatched value fall through to the video module.
                return VideoModuleInterface.r(diConstructor);
        }
    }
}
