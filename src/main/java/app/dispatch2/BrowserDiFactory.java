/*
 * Implements one ClassFactory whose behaviour is set by an integer kind fixed at construction, so
 * three shared constants can serve as three separate factories. get passes the DiConstructor to a
 * different static module method for each kind and returns that method's result unchanged; the
 * instances keep no other state.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class BrowserDiFactory implements ClassFactory {
    public static final BrowserDiFactory BROWSER_FACTORY = new BrowserDiFactory(0);
    public final int kind;
    public static final BrowserDiFactory CORE_FACTORY = new BrowserDiFactory(1);
    public static final BrowserDiFactory VIDEO_FACTORY = new BrowserDiFactory(2);

    public BrowserDiFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor constructor) {
        // Only 0 and 1 are matched exactly; 2 and any other value passed to the public
        // constructor, negative or larger, reach the video module method.
        switch (kind) {
            case 0:
                return DiBrowserLayer.a(constructor);
            case 1:
                return CoreModuleInterface.n(constructor);
            default:
                return VideoModuleInterface.w(constructor);
        }
    }
}
