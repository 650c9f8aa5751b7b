/*
 * Static setters that a dependency injector calls to fill TutorialDialog's three package-private
 * fields: the operation logger for button presses, the presenter that marks and reports tutorial
 * state, and the view logger for stage screens.
 */
package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import dagger.MembersInjector;

import app.presenter.TutorialPresenter;

public abstract class TutorialDialogMembersInjector implements MembersInjector {

  public static void injectTutorialLogger(
      TutorialDialog instance, ScreenOperationLogger tutorialLogger) {
    instance.tutorialLogger = tutorialLogger;
  }

  public static void injectTutorialManager(
      TutorialDialog instance, TutorialPresenter tutorialManager) {
    instance.tutorialManager = tutorialManager;
  }

  public static void injectTutorialRepository(
      TutorialDialog instance, ScreenViewLogger tutorialRepository) {
    instance.tutorialRepository = tutorialRepository;
  }
}
