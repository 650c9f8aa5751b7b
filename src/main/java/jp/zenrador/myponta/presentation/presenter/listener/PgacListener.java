/*
 * Has one no-argument method, so a lambda can implement it.
 */
package jp.zenrador.myponta.presentation.presenter.listener;

/**
 * Told when the PGAC setting file has been fetched.
 */
public interface PgacListener {
    void onFinishGetPgacSettingFile();
}
