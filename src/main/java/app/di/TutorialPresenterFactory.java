/*
 * Builds a TutorialPresenter from a user repository via ServiceFactory.tutorialPresenter, with a
 * null check.
 */
package app.di;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.TutorialPresenter;

public abstract class TutorialPresenterFactory implements dagger.internal.Factory {
  public static TutorialPresenter create(ServiceFactory instance, UserRepository userRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.tutorialPresenter(userRepository));
  }
}
