package app.di;

/**
 * Declares no members of its own; everything is inherited from K4.b_2.
 */
public interface ScreenComponentA extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
