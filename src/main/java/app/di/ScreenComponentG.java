package app.di;

/**
 * Declares nothing itself; all members are inherited from K4.b_2.
 */
public interface ScreenComponentG extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
