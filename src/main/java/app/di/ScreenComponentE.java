package app.di;

/**
 * Adds no members; everything it declares comes from K4.b_2.
 */
public interface ScreenComponentE extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
