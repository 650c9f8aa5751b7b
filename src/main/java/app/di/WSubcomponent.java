package app.di;

/**
 * Declares nothing beyond K4.b_2; its builder adds nothing beyond K4.b_2.a_2.
 */
public interface WSubcomponent extends K4.b_2 {
  interface WSubcomponentBuilder extends K4.b_2.a_2 {
  }
}
