/*
 * Returns a new list with the registrar's components in their original order. Each component whose
 * a is non-null is rebuilt around a TracedComponentFactory, so every creation is traced under that
 * name. Components with a null a pass through unchanged.
 */
package tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/** Wraps the factory of every named component in {@link TracedComponentFactory}. */
public final class TracingRegistrar implements ComponentRegistrarProcessor {
  @Override
  public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
    List<Component<?>> components = new ArrayList<>();
    for (Component<?> component : registrar.getComponents()) {
      String traceName = component.a;
      if (traceName != null) {
        TracedComponentFactory factory = new TracedComponentFactory(traceName, component);
        // The rebuilt Component copies b, c, d, e and g from the original and takes the traced
        // wrapper as its sixth argument. The wrapper still reaches the original through the
        // component it stores.
        component =
                new Component<>(
                        traceName,
                        component.b,
                        component.c,
                        component.d,
                        component.e,
                        factory,
                        component.g);
      }
      components.add(component);
    }
    return components;
  }
}
