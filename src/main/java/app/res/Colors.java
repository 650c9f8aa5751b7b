/*
 * Gathers color ids for the research and spacer backgrounds, for pinned and default status, and
 * for ended and default text. The fields are non-final, so callers read them at class load.
 */
package app.res;

import jp.zenrador.myponta.R;

/** Resource ids read through this holder; each field takes its value from the aapt-made R. */
public abstract class Colors {
    public static int researchBackground = R.color.researchBackground;
    public static int spacerBackground = R.color.spacerBackground;
    public static int status_pinned = R.color.status_pinned;
    public static int status_default = R.color.status_default;
    public static int endedText = R.color.endedText;
    public static int defaultText = R.color.defaultText;
}
