/*
 * Creates the instance by calling create on the wrapped Component's f inside an Android trace
 * section named traceName. The finally block ends the section even when create throws, so each
 * begin has a matching end.
 */
package tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Wraps a {@link ComponentFactory} in {@link Trace#beginSection} and {@link Trace#endSection}. */
public final class TracedComponentFactory implements ComponentFactory {
  public final String traceName;
  public final Component factory;

  @Override
  public final Object create(ComponentContainer container) {
    try {
      Trace.beginSection(traceName);
      // Returning from inside try still runs finally before the value reaches the caller.
      return factory.f.create(container);
    } finally {
      Trace.endSection();
    }
  }

  public TracedComponentFactory(String traceName, Component factory) {
    this.traceName = traceName;
    this.factory = factory;
  }
}
