package app.component;

import android.content.Context;

import java.util.HashMap;

/** Holds the application context, an instance map and a provider. */
public final class ComponentContext {
  public final Context context;
  public final HashMap instances = new HashMap<>();
  public final ya.b_2<fa.a_2> provider;

  public ComponentContext(Context context, ya.b_2<fa.a_2> provider) {
    this.context = context;
    this.provider = provider;
  }
}
