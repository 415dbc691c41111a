/*
 * Acts as a ClassFactory whose get passes the DiConstructor to one of five static methods, picked
 * by kind, and returns the result unchanged. Nothing is cached, so every call reaches the method
 * again. Its kinds differ from DiComponentFactory's: here kind 1 is the data-collector layer and
 * kind 3 the MVVM layer. Kinds 0, 2 and 4 use other methods of the same browser, core and video
 * classes.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

/** Shared class factory whose behaviour is selected by {@code kind}. */
public final class DiFactory implements ClassFactory {

    public static final DiFactory browser = new DiFactory(0);

    public static final DiFactory dataCollector = new DiFactory(1);

    public static final DiFactory core = new DiFactory(2);

    public static final DiFactory mvvm = new DiFactory(3);

    public static final DiFactory video = new DiFactory(4);

    public final int kind;

    public DiFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (kind) {
            case 0:
                return DiBrowserLayer.d(diConstructor);
            case 1:
                return DiDataCollectorLayer.f(diConstructor);
            case 2:
                return CoreModuleInterface.L(diConstructor);
            case 3:
                return MvvmCommonInterface.f(diConstructor);
            default:
                return VideoModuleInterface.M(diConstructor);
        }
    }
}
