package app.di;

/**
 * Adds nothing to K4.b_2 apart from the empty nested Builder.
 */
public interface ScreenComponentF extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
