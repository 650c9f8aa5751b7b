package app.di;

/**
 * No members of its own; all of it comes from K4.b_2.
 */
public interface ScreenComponentC extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
