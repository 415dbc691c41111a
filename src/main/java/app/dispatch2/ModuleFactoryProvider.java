/*
 * Combines four ClassFactory variants in one class, selected by the kind stored at construction.
 * get forwards the DiConstructor to the browser, MVVM, native ad or video module method for that
 * kind and returns that method's result. The public constants are the intended instances, and they
 * carry no further state.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class ModuleFactoryProvider implements ClassFactory {
    public static final ModuleFactoryProvider BROWSER_FACTORY = new ModuleFactoryProvider(0);
    public static final ModuleFactoryProvider MVVM_FACTORY = new ModuleFactoryProvider(1);
    public static final ModuleFactoryProvider NATIVE_FACTORY = new ModuleFactoryProvider(2);
    public final int kind;
    public static final ModuleFactoryProvider VIDEO_FACTORY = new ModuleFactoryProvider(3);

    public ModuleFactoryProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor constructor) {
        // Only kinds 0, 1 and 2 are tested explicitly; VIDEO_FACTORY's 3 and every other value use
        // VideoModuleInterface.S.
        switch (kind) {
            case 0:
                return DiBrowserLayer.c(constructor);
            case 1:
                return MvvmCommonInterface.c(constructor);
            case 2:
                return NativeModuleInterface.a(constructor);
            default:
                return VideoModuleInterface.S(constructor);
        }
    }
}
