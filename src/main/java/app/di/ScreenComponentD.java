package app.di;

/**
 * Inherits everything from K4.b_2 and adds an empty Builder.
 */
public interface ScreenComponentD extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
