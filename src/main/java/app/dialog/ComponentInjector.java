/*
 * Holds one static helper that stores a ConnectPresenter in the presenter field of a
 * PidHelpDialogFragment.
 */
package app.dialog;

import dagger.MembersInjector;

import app.presenter.ConnectPresenter;

public abstract class ComponentInjector implements MembersInjector {
    // 依存オブジェクトをフィールドへ注入する
    public static void setComponent(PidHelpDialogFragment instance, ConnectPresenter component) {
        instance.presenter = component;
    }
}
