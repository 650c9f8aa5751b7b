package app.di;

/**
 * Declares nothing beyond K4.b_2; its builder adds nothing beyond K4.b_2.a_2.
 */
public interface ASubcomponent extends K4.b_2 {
  interface ASubcomponentBuilder extends K4.b_2.a_2 {
  }
}
