// Stand-in for the Adfurikun ad SDK (its public API and core are not in the tree): what the movie ads share.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jp.zenrador.myponta.common.ServerSetting;

/**
 * Common part of the full-screen movie ads (rewarded movie and interstitial) of one Adfurikun app id.
 * A load asks the getInfo API which ad networks deliver this app id ({"settings": [{"adnetwork_key",
 * "adnetwork_name"}, ...]}) and takes the first one; the per-network workers of the SDK are not in
 * this build, so play shows the ad in a plain full-screen player of its own: it reports start, after
 * PLAY_MILLIS finish, then close (back before the end closes it unfinished). Listener calls run on
 * the main thread.
 */
abstract class AdfurikunMovieBase {

    static final String GET_INFO_URL = "https://api.adfurikun.example/adfurikun/api/getinfo/";
    static final long PLAY_MILLIS = 3000L;

    final String appId;
    final Activity activity;
    /** true when a mediation adapter (AdfurikunMaxReward) drives this ad instead of the app. */
    final boolean isMediation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object loadToken = new Object();
    private boolean loading = false;
    private boolean prepared = false;
    private String adnetworkKey;
    private String adnetworkName;
    private Dialog player;

    AdfurikunMovieBase(String appId, Activity activity, boolean isMediation) {
        this.appId = appId;
        this.activity = activity;
        this.isMediation = isMediation;
    }

    abstract void notifyPrepareSuccess();

    abstract void notifyPrepareFailure(AdfurikunMovieError error);

    abstract void notifyStartPlaying(String adnetworkKey, String adnetworkName);

    abstract void notifyFinishedPlaying(String adnetworkKey, String adnetworkName);

    abstract void notifyFailedPlaying(String adnetworkKey, String adnetworkName, AdfurikunMovieError error);

    abstract void notifyAdClose(String adnetworkKey, String adnetworkName, boolean finished);

    public boolean isPrepared() {
        return prepared;
    }

    public void load() {
        loadWithTimeout(0f);
    }

    /**
     * @param timeout seconds after which a load still running fails with LOADING; 0 or less waits for the answer
     */
    public void loadWithTimeout(float timeout) {
        if (loading || prepared) {
            return;
        }
        loading = true;
        if (timeout > 0f) {
            handler.postAtTime(() -> finishLoad(null, null, new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.LOADING)),
                    loadToken, SystemClock.uptimeMillis() + (long) (timeout * 1000));
        }
        new Thread(this::requestInfo).start();
    }

    private void requestInfo() {
        String key = null;
        String name = null;
        AdfurikunMovieError error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    ServerSetting.url(GET_INFO_URL) + "?app_id=" + Uri.encode(appId)).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE);
                } else {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream is = connection.getInputStream()) {
                        is.transferTo(body);
                    }
                    JSONArray settings = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).optJSONArray("settings");
                    if (settings == null || settings.length() == 0) {
                        error = new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.NO_AD);
                    } else {
                        key = settings.getJSONObject(0).optString("adnetwork_key", "");
                        name = settings.getJSONObject(0).optString("adnetwork_name", "");
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            error = new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE);
        }
        String k = key;
        String n = name;
        AdfurikunMovieError err = error;
        handler.post(() -> finishLoad(k, n, err));
    }

    /** The first answer (result or timeout) ends the load; a later one is dropped. */
    private void finishLoad(String key, String name, AdfurikunMovieError error) {
        if (!loading) {
            return;
        }
        loading = false;
        handler.removeCallbacksAndMessages(loadToken);
        if (error != null) {
            notifyPrepareFailure(error);
            return;
        }
        adnetworkKey = key;
        adnetworkName = name;
        prepared = true;
        notifyPrepareSuccess();
    }

    public void play() {
        if (!prepared || activity == null || activity.isFinishing() || player != null) {
            notifyFailedPlaying(adnetworkKey, adnetworkName,
                    new AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE));
            return;
        }
        prepared = false;
        String key = adnetworkKey;
        String name = adnetworkName;
        TextView view = new TextView(activity);
        view.setText("Ad (" + appId + ")");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        boolean[] finished = {false};
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacksAndMessages(dialog);
            player = null;
            notifyAdClose(key, name, finished[0]);
        });
        player = dialog;
        dialog.show();
        notifyStartPlaying(key, name);
        handler.postAtTime(() -> {
            finished[0] = true;
            notifyFinishedPlaying(key, name);
            dialog.dismiss();
        }, dialog, SystemClock.uptimeMillis() + PLAY_MILLIS);
    }

    /** Custom parameters of the mediation are not used by the player. */
    public void play(Map<String, String> customParams) {
        play();
    }

    public void onDestroy() {
        loading = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.setOnDismissListener(null);
            player.dismiss();
            player = null;
        }
    }
}
