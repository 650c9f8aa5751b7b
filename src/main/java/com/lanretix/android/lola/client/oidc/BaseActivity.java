/*
 * Shared base of the OIDC activities. finishActivityAndTask ends the activity with
 * finishAndRemoveTask, which also removes the task when this is its root activity. Subclasses
 * override it to release their own resources first.
 */
package com.lanretix.android.lola.client.oidc;

import androidx.appcompat.app.AppCompatActivity;

import app.logging.Logger;

public class BaseActivity extends AppCompatActivity {
// ************************************************************************
// member methods and variables
// ************************************************************************

// ------------------------------------------------------------------------
// protected
// ------------------------------------------------------------------------

    protected void finishActivityAndTask() {
        Logger.logEntry("");
        Logger.logMessage("execute Activity#finish()");
        finishAndRemoveTask();
        Logger.logEnd("");
    }
}
