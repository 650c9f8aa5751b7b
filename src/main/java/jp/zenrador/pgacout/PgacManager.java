package jp.zenrador.pgacout;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ErrorLogger;

/**
 * Entry point of the overseas (PGAC) card: {@link #init} binds it to the app, {@link #show} draws the member card of
 * a PGAC app into a container, with the member's PID encrypted for the partner by {@link CryptManager}.
 */
public final class PgacManager {

    private static PgacManager instance;

    private Context context;

    private PgacManager() {
    }

    public static synchronized PgacManager getInstance() {
        if (instance == null) {
            instance = new PgacManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        AppSettings.getInstance().apkPath = this.context.getApplicationInfo().sourceDir;
    }

    /**
     * Replaces the container's content with the card of {@code appId} at shop {@code shopId} for the member
     * {@code pid}. Without the native crypt library the card is drawn without the encrypted member code.
     */
    public void show(String shopId, String appId, String pid, ViewGroup container) {
        String memberCode = null;
        try {
            memberCode = CryptManager.getInstance().encrypt(context, shopId + ":" + appId + ":" + pid);
        } catch (LinkageError e) {
            ErrorLogger.logException(new Exception("PGAC crypt library unavailable", e));
        }
        TextView card = new TextView(container.getContext());
        card.setGravity(Gravity.CENTER);
        card.setText(memberCode == null ? appId + "\n" + pid : appId + "\n" + pid + "\n" + memberCode);
        container.removeAllViews();
        container.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
