package app.di;

/**
 * Empty extension of K4.b_2; its Builder declares nothing either.
 */
public interface ScreenComponentH extends K4.b_2 {
  public interface Builder extends K4.b_2.a_2 {

  }
}
