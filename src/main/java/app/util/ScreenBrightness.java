/*
 * Holds one Window in an eagerly created singleton and switches its brightness between full and
 * the system default, keeping the screen on while at full. setWindow must be called before any
 * instance method, because each of them reads or writes that window directly. saveBrightness and
 * restoreSavedBrightness let a caller remember whether full brightness was on and put it back
 * later.
 */
package app.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * 画面の輝度を設定します.
 */
public class ScreenBrightness {

    private static ScreenBrightness instance = new ScreenBrightness();
    private Window window = null;
    /**
     * Stays 0 until saveBrightness runs, so restoreSavedBrightness falls back to the default
     * brightness before then.
     */
    private float originalBrightness;

    /**
     * Constructor.
     *
     */
    private ScreenBrightness() {
    }

    /**
     * インスタンスを取得します.
     *
     * @return ScreenBrightnessオブジェクト
     */
    public static ScreenBrightness getInstance() {
        return instance;
    }

    /**
     * Windowを設定します.
     *
     * @param window Window
     */
    public static void setWindow(Window window) {
        if (instance.window == window) {
            return;
        }

        instance.window = window;
    }

    /**
     * トグル形式で輝度設定を切り替えます.
     *
     * @return ScreenBrightnessオブジェクト
     */
    public ScreenBrightness toggleMaxBrightness() {
        // 0 (minimum) to 1 (maximum)
        if (window.getAttributes().screenBrightness == 1.0f) {
            // BRIGHTNESS_OVERRIDE_FULL is 1.0f, so a window at full brightness goes back to the
            // default. Any other value, including the -1 default override, goes to full.
            restoreDefaultBrightness();
        } else {
            setMaxBrightness();
        }
        return this;
    }

    /**
     * ScreenBrightness#saveBrightness()で保存した輝度が最大なら最大に、それ以外ならデフォルトに戻します.
     *
     * @return ScreenBrightnessオブジェクト
     */
    public ScreenBrightness restoreSavedBrightness() {
        if (originalBrightness == 1.0f) {
            setMaxBrightness();
        } else {
            restoreDefaultBrightness();
        }
        return this;
    }

    /**
     * 現在の輝度を保持します.
     *
     * @return ScreenBrightnessオブジェクト
     */
    public ScreenBrightness saveBrightness() {
        originalBrightness = window.getAttributes().screenBrightness;
        return this;
    }

    /**
     * デフォルトの輝度に戻します.
     *
     * @return ScreenBrightnessオブジェクト
     */
    public ScreenBrightness restoreDefaultBrightness() {
        WindowManager.LayoutParams layoutParams;

        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        layoutParams = window.getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        // The edited attributes take effect only once they are passed back through setAttributes.
        window.setAttributes(layoutParams);

        return this;
    }

    /**
     * 輝度を最大に設定します.
     *
     * @return ScreenBrightnessオブジェクト
     */
    public ScreenBrightness setMaxBrightness() {
        WindowManager.LayoutParams layoutParams;

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        layoutParams = window.getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        window.setAttributes(layoutParams);

        return this;
    }
}
