/*
 * Builds the EventSink that the event-logger providers in this package consume. It passes a
 * Context from the held provider to AppModuleProviders.provideRequestContext and rejects a null
 * result.
 */
package app.di;

import android.content.Context;

import analytics.EventSink;

public final class EventSinkProvider implements dagger.internal.Factory {
  private final AppModuleProviders component;

  private final dagger.internal.Provider context;

  public EventSinkProvider(AppModuleProviders component, dagger.internal.Provider context) {
    this.component = component;
    this.context = context;
  }

  public static EventSinkProvider create(AppModuleProviders component,
      dagger.internal.Provider context) {
    return new EventSinkProvider(component, context);
  }

  /**
   * A null return from the module method causes a NullPointerException here.
   */
  public static EventSink provideEventSink(AppModuleProviders instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRequestContext(context));
  }

  @Override
  public EventSink get() {
    // The Context is read from its provider and cast on every call; nothing is cached.
    return provideEventSink(component, (Context) context.get());
  }
}
