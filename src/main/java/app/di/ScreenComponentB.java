package app.di;

/**
 * Adds nothing beyond K4.b_2; the nested Builder is also empty.
 */
public interface ScreenComponentB extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {
  }
}
