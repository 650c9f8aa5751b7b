package app.di;

/**
 * No members of its own; everything comes from K4.b_2.
 */
public interface ScreenComponentI extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
