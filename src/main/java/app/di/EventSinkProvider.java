package app.di;

import android.content.Context;

import analytics.EventSink;

public final class EventSinkProvider implements L4.c_2 {
  private final AppModuleProviders component;

  private final L4.f context;

  public EventSinkProvider(AppModuleProviders component, L4.f context) {
    this.component = component;
    this.context = context;
  }

  public static EventSinkProvider create(AppModuleProviders component,
      L4.f context) {
    return new EventSinkProvider(component, context);
  }

  /**
   * The sink is what provideRequestContext returns for this Context; the cast throws if it is not
   * an EventSink.
   */
  public static EventSink provideEventSink(AppModuleProviders instance, Context context) {
    return (EventSink) L4.e_2.e(instance.provideRequestContext(context));
  }

  @Override
  public EventSink get() {
    return provideEventSink(component, (Context) context.get());
  }
}
