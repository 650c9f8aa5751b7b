/*
 * Dagger Android injector with an empty factory Builder and no other members.
 */
package app.di;

public interface ScreenComponentI extends dagger.android.AndroidInjector {
  public interface Builder extends dagger.android.AndroidInjector.Factory {
  }
}
