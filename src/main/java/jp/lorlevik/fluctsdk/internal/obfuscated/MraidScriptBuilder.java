package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

public class MraidScriptBuilder {
    @NonNull
    private final DensityConverter converter;

    public MraidScriptBuilder(@NonNull DensityConverter densityConverter) {
        this.converter = densityConverter;
    }

    /**
     * For making mraid.js script sentence to set ad size
     *
     * @param width  width of the Ad
     * @param height height of the Ad
     * @return script
     */
    @NonNull
    public String setMaxSize(float width, float height) {
        // Float values are written with Float.toString, so 320f becomes "320.0". They are passed
        // as given, with no px to dp conversion, unlike setScreenSize.
        return "window.mraidbridge.setMaxSize(" + width + ", " + height + ");";
    }

    /**
     * For making mraid.js script sentence to set ad visible position
     *
     * @param width  width
     * @param height height
     * @return script
     */
    @NonNull
    public String setCurrentPosition(float width, float height) {
        // The x and y position is always 0,0; only the size varies.
        return "window.mraidbridge.setCurrentPosition(" + "0" + "," + "0" + "," + width + "," + height + ");";
    }

    /**
     * For making mraid.js script sentence to set ad normal position
     *
     * @param width  width
     * @param height height
     * @return script
     */
    public String setDefaultPosition(float width, float height) {
        return "window.mraidbridge.setDefaultPosition(" + "0" + "," + "0" + "," + width + "," + height + ");";
    }

    /**
     * For making mraid.js script sentence to notify ready
     *
     * @return script
     */
    @NonNull
    public String notifyReady() {
        return "window.mraidbridge.notifyReadyEvent();";
    }

    /**
     * For making mraid.js script sentence to set state
     *
     * @param state state of MRAID WebView
     * @return script
     */
    @NonNull
    public String setState(@NonNull String state) {
        // state is inserted verbatim between single quotes, so it must not contain a single quote
        // or backslash.
        return "window.mraidbridge.setState('" + state + "');";
    }

    /**
     * For making mraid.js script sentence to register environment data to mraid.
     *
     * @param sdkVersion version of SDK
     * @param platform   platform
     * @param mraid      version of MRAID
     * @param ormmaFlg   whether it's ORMMA or not
     * @param debug      whether it's debug or not
     * @return full sentence of mraid.js script to set environment
     */
    @NonNull
    public String setEnv(
            @NonNull String sdkVersion,
            @NonNull String platform,
            @NonNull String mraid,
            boolean ormmaFlg,
            boolean debug
    ) {
        // Strings are single-quoted as given. The two flags become the JavaScript literals true
        // and false.
        return "window.mraidbridge.setEnv("
                + "'" + sdkVersion + "'" + ","
                + "'" + platform + "'" + ","
                + "'" + mraid + "'" + ","
                + (ormmaFlg ? "true" : "false") + ","
                + (debug ? "true" : "false")
                + ");";
    }

    /**
     * For returing processed result to JavaScript call side
     *
     * @param argument arguements
     * @return script
     */
    public @NonNull
    String nativeCallComplete(@NonNull String argument) {
        // argument is inserted verbatim between single quotes, with the same restriction as
        // setState.
        return "window.mraidbridge.nativeCallComplete('" + argument + "');";
    }

    /**
     * For setting full screen size to mraid.js. Unit is converted from pixel to density independent pixel(dp).
     *
     * @param screenSize size of screen
     * @return script
     */
    @NonNull
    public String setScreenSize(@NonNull ScreenSize screenSize) {
        // Pixels are converted to dp, e.g. 1080 px at density 3.0 gives 360.0.
        float w = converter.convertPxToDp(screenSize.width);
        float h = converter.convertPxToDp(screenSize.height);

        return "window.mraidbridge.setScreenSize(" + w + "," + h + ");";
    }

    @NonNull
    public String setExposure(int x) {
        // Exposure is a percentage from 0 to 100 inclusive. Anything else throws.
        if (x < 0 || x > 100) {
            throw new IllegalArgumentException("Invalid viewability value detected.");
        }
        return "window.mraidbridge.setExposure(" + x + ");";
    }

    @NonNull
    public String setViewable(boolean v) {
        // The bridge function name is setIsViewable, not setViewable.
        return "window.mraidbridge.setIsViewable(" + ((v) ? "true" : "false") + ");";
    }
}
