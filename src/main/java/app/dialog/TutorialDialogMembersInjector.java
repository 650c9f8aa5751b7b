package app.dialog;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import J4.a_2;

import app.presenter.TutorialPresenter;

public abstract class TutorialDialogMembersInjector implements a_2 {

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
