package app.di;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.TutorialPresenter;

public abstract class TutorialPresenterFactory implements L4.c_2 {
  /**
   * Needs only the user repository; each call asks the module again.
   */
  public static TutorialPresenter create(ServiceFactory instance, UserRepository userRepository) {
    return (TutorialPresenter) L4.e_2.e(instance.provideTutorialPresenter(userRepository));
  }
}
