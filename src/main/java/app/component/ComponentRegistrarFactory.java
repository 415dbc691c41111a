/*
 * Implements d_2 as a two-way factory chosen by index: the shared instance with index 0 hands the
 * container to AbtRegistrar.a, and any other index returns the UI executor singleton. The
 * container is used only on the index 0 path.
 */
package app.component;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;

import java.util.concurrent.ScheduledExecutorService;

import ka.b_2;
import ka.d_2;
import ka.m_2;

public final class ComponentRegistrarFactory implements d_2 {
    public static final ComponentRegistrarFactory abtRegistrar
            = new ComponentRegistrarFactory(0);
    public static final ComponentRegistrarFactory uiExecutor
            = new ComponentRegistrarFactory(1);

    public final int index;

    public ComponentRegistrarFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object b(b_2 container) {
        switch (this.index){
            case 0:
                return AbtRegistrar.a(container);

            default:
                // Reading the field makes sure ExecutorsRegistrar is initialised.
                m_2<ScheduledExecutorService> lazyUi = ExecutorsRegistrar.a;
                return UiExecutor.INSTANCE;
        }
    }
}
