/*
 * Stores the AST mode as an integer in a private SharedPreferences file, through one shared
 * instance. A read with nothing stored derives the mode from the ALML check, saves it and returns
 * it, so later reads come from the stored value.
 */
package com.lanretix.android.ast.client.astmode;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.ast.client.Util;

// Singletonクラス
public final class AstMode {
    private static final String PREFERENCE_NAME = "com.lanretix.android.ast.ast_mode";
    private static final String KEY_AST_MODE = "ast_mode";

    private static final AstMode ownInstance = new AstMode();

    private AstMode() {
    }

    public static AstMode getInstance() {
        return ownInstance;
    }

    // 設定されたASTモードを返す
    public auIdLogin.ASTMode getAstMode(Context appContext) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);

        // A missing key reads as 0. The stored values are 1 for CORE_MODE and 2 for ALML_MODE.
        int astModeIndex = prefs.getInt(KEY_AST_MODE, 0);

        if (astModeIndex == 0) {
            // 設定値が未設定の場合は、ALMLの状態から、ASTのモードを判断する
            boolean isALML = Util.isALMLStatic(appContext);

            // For example, an ALML result of true gives 2, which is saved and then returned as
            // ALML_MODE.
            int astMode = isALML ? 2 : 1;

            setAstMode(appContext, auIdLogin.ASTMode.getState(astMode));
            // apply() writes asynchronously, so the index is set here directly instead of being
            // read back.
            astModeIndex = astMode;
        }

        switch (astModeIndex) {
            case 1:
                return auIdLogin.ASTMode.CORE_MODE;
            case 2:
                return auIdLogin.ASTMode.ALML_MODE;
            // Any other stored value falls back to CORE_MODE.
            default:
                return auIdLogin.ASTMode.CORE_MODE;
        }
    }

    // ASTモードを設定する
    public synchronized void setAstMode(Context appContext,
                                        auIdLogin.ASTMode astMode) {
        // Every mode other than ALML_MODE, null included, is stored as 1.
        int astModeIndex = astMode == auIdLogin.ASTMode.ALML_MODE ? 2 : 1;

        SharedPreferences prefs = appContext.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(KEY_AST_MODE, astModeIndex);

        editor.apply();
    }
}
