/*
 * Stands in for four ClassFactory classes. The constant a caller picks fixes kind, and get
 * forwards the DiConstructor to the browser, core, IAHB or video module method for that kind,
 * returning whatever that method builds. The instances hold no other state, so each can be shared
 * by every registration that needs it.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class ModuleClassFactory implements ClassFactory {
    public static final ModuleClassFactory BROWSER_FACTORY = new ModuleClassFactory(0);
    public static final ModuleClassFactory CORE_FACTORY = new ModuleClassFactory(1);
    public static final ModuleClassFactory IAHB_FACTORY = new ModuleClassFactory(2);
    public static final ModuleClassFactory VIDEO_FACTORY = new ModuleClassFactory(3);
    public final int kind;

    public ModuleClassFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor constructor) {
        // Kinds 0 to 2 are matched exactly; 3 and any unexpected value go to
        // VideoModuleInterface.z.
        switch (kind) {
            case 0:
                return DiBrowserLayer.b(constructor);
            case 1:
                return CoreModuleInterface.t(constructor);
            case 2:
                return IahbModuleInterface.c(constructor);
            default:
                return VideoModuleInterface.z(constructor);
        }
    }
}
