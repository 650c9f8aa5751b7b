/*
 * Keeps shortcut definitions and their icon archives in sync, and routes and tracks taps on
 * shortcut items. loadShortcuts fetches the definition response and asks the repository which
 * shortcut names have new icon versions. For each name it downloads a tar into the cache
 * directory, extracts it to cache/<name>, moves that tree under filesDir/<shortcutDir>/<name> and
 * deletes the tar. The response is stored only after every download finishes. Progress is
 * published through a BehaviorSubject as IDLE, RUNNING, then SUCCESS or ERROR. handleShortcutClick
 * maps an item's target screen and service id onto Navigator calls, and trackShortcutSelected
 * reports URL events, conversions and screen views for the same items.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import analytics.ScreenViewLogger;
import app.common.Screen;
import app.common.ShortcutItem;
import app.login.ShortcutConfig;
import app.res.ResourceIds2;
import jp.zenrador.myponta.data.entity.apientity.ShortcutServiceDefinition;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.network.apigateway.DownloadFileApi;
import jp.zenrador.myponta.network.apigateway.ShortcutApi;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class ShortcutController {
    private final ShortcutApi shortcutApi;
    private final DownloadFileApi downloadApi;
    private final ShortcutRepository repository;
    private final CompositeAnalyticsListener webRouter;
    private final ScreenViewLogger cardWebViewStore;
    /**
     * Starts at IDLE so getValue is never null; loadShortcuts reads it to decide whether a load
     * may start.
     */
    io.reactivex.subjects.BehaviorSubject stateSubject = io.reactivex.subjects.BehaviorSubject.createDefault(State.IDLE);
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public ShortcutController(
            ShortcutApi shortcutApi,
            DownloadFileApi downloadApi,
            ShortcutRepository repository,
            CompositeAnalyticsListener webRouter,
            ScreenViewLogger cardWebViewStore
    ) {
        this.shortcutApi = shortcutApi;
        this.downloadApi = downloadApi;
        this.repository = repository;
        this.webRouter = webRouter;
        this.cardWebViewStore = cardWebViewStore;
    }

    // Screens logged for web view shortcuts; true also logs the URL
    final Map<Screen, Boolean> campaignFlags = new HashMap<Screen, Boolean>() {{
            put(Screen.BONUS_PARK, true);
            put(Screen.EXC_POINTS, false);
            put(Screen.CAMPAIGN, false);
            put(Screen.BONUS_POINT, false);
        }};

    /**
     * NATIVE shortcuts whose service id appears here get a conversion event in
     * trackShortcutSelected.
     */
    final List<String> nativeServiceIds = new ArrayList<>(Arrays.asList("PK25000"));

    /**
     * Download and install a shortcut file
     */
    io.reactivex.Completable downloadShortcutFile(Context context, String shortcutName) {
        // The cast is needed because fetchShortcutArchive returns a raw Single; a download or
        // install failure errors this Completable.
        return fetchShortcutArchive(context, shortcutName)
                .flatMapCompletable(archive -> installArchive(context, (File) archive, shortcutName))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Fetch a shortcut archive file
     */
    io.reactivex.Single fetchShortcutArchive(Context context, String shortcutName) {
        // The request URL joins a fixed base with ShortcutConfig.imagePathFormat filled in with
        // the shortcut name.
        return downloadApi.download(jp.zenrador.myponta.common.ServerSetting.url("https://acms.sdk.example/api/" + String.format(ShortcutConfig.imagePathFormat, shortcutName)))
                .flatMap(response -> io.reactivex.Single.fromCallable(() -> {
                    // A non-successful HTTP status errors the Single, which in loadShortcuts fails
                    // the whole merge.
                    if (!response.isSuccessful()) {
                        throw new Exception("Download file error with: " + response.code());
                    }

                    // Written to cache/<name>.tar; FileOutputStream truncates any earlier file of
                    // the same name.
                    File file = new File(context.getCacheDir(), shortcutName + ".tar");
                    try (InputStream inputStream = response.body().byteStream();
                         FileOutputStream outputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                    return file;
                }))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Extract a tar archive file
     */
    void extractArchive(Context context, File tarFile, String shortcutName) throws IOException {
        File outputDir = new File(context.getCacheDir(), shortcutName);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // The canonical form resolves ".." and symlinks, so the containment check below compares
        // real locations.
        String outputDirPath = outputDir.getCanonicalPath();

        try (InputStream fileInputStream = Files.newInputStream(tarFile.toPath());
             TarArchiveInputStream tarInputStream = new TarArchiveInputStream(fileInputStream)) {
            
            TarArchiveEntry tarEntry;
            while ((tarEntry = tarInputStream.getNextTarEntry()) != null) {
                File outputFile = new File(outputDir, tarEntry.getName());
                // Reject entries that would be written outside the output directory
                String outputPath = outputFile.getCanonicalPath();
                // For example, with outputDirPath ending in /cache/icon, the entry "../x" resolves
                // to /cache/x and is rejected, which aborts the whole extraction. The added
                // separator stops a sibling such as /cache/icon2 from passing the prefix test.
                if (!outputPath.equals(outputDirPath) && !outputPath.startsWith(outputDirPath + File.separator)) {
                    throw new IOException("Tar entry outside target directory: " + tarEntry.getName());
                }
                if (tarEntry.isDirectory()) {
                    outputFile.mkdirs();
                } else {
                    File parentDir = outputFile.getParentFile();
                    // Parent directories are created here because a tar may list a file without a
                    // directory entry before it.
                    Objects.requireNonNull(parentDir).mkdirs();
                    
                    try (OutputStream outputStream = Files.newOutputStream(outputFile.toPath())) {
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        // TarArchiveInputStream.read returns only the current entry's bytes and
                        // reports -1 at the end of that entry.
                        while ((bytesRead = tarInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                }
            }
        }
    }

    /**
     * Install a shortcut archive file
     */
    io.reactivex.Completable installArchive(Context context, File file, String shortcutName) {
        // Steps run in order: if extraction or the move throws, the tar is left in the cache and
        // the Completable errors.
        return io.reactivex.Completable.fromAction(() -> {
            extractArchive(context, file, shortcutName);
            moveToFilesDir(context, shortcutName);
            file.delete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Get the state subject
     */
    public io.reactivex.subjects.BehaviorSubject getState() {
        return stateSubject;
    }

    /**
     * Move a file or directory recursively
     */
    void moveRecursively(Path source, Path destination) throws IOException {
        if (Files.isDirectory(source)) {
            Files.createDirectories(destination);
            // The listing is collected into a list before any child is moved, so the directory is
            // not changed while it is being read.
            try (Stream<Path> paths = Files.list(source)) {
                for (Path path : paths.collect(Collectors.toList())) {
                    moveRecursively(path, destination.resolve(path.getFileName()));
                }
            }
            // By now every child has been moved out, so the source directory is empty and can be
            // deleted.
            Files.delete(source);
        } else {
            Files.createDirectories(destination.getParent());
            // A file already at the destination is overwritten.
            Files.move(source, destination, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Move the extracted files to the files directory
     */
    void moveToFilesDir(Context context, String shortcutName) throws IOException {
        // Destination files that are not in the new archive are left in place, because only the
        // moved entries replace existing ones.
        File source = new File(context.getCacheDir(), shortcutName);
        File filesDir = new File(context.getFilesDir(), ShortcutConfig.shortcutDir);
        File destination = new File(filesDir, shortcutName);
        moveRecursively(source.toPath(), destination.toPath());
    }

    /** Shortcut の画面遷移処理 */
    void navigateNative(String serviceId, Navigator navigator) {
        // A blank or unrecognised service id does nothing.
        if (!AppUtils.isBlank(serviceId)) {
            switch (serviceId) {
                case "P040100":
                    navigator.moveToCouponTrial();
                    break;
                case "PK21802":
                    navigator.moveToShortcutAllServices();
                    break;
                case "PK25000":
                    navigator.moveToDailyMovie();
                    break;
                case "PK99995":
                    navigator.moveToPontaResearch();
                    break;
            }
        }
    }

    /** Shortcut の画面遷移処理 */
    void navigateOther(String serviceId, Navigator navigator) {
        // Handles service ids for the OTHER target; blank or unrecognised ids do nothing.
        if (!AppUtils.isBlank(serviceId)) {
            switch (serviceId) {

                case "P023300":
                    navigator.moveToLogin();
                    break;
                case "PK26000":
                    navigator.moveToSettings();
                    break;
            }
        }
    }

    /**
     * Blank items are ignored. For a new-tag item, the title is recorded through the repository
     * and onDismiss is called, then navigation still happens by target screen. WEB_VIEW and
     * BROWSER need a non-blank action, used as the URL. BROWSER with service id P020600 calls
     * moveToPlay with shortcutName instead of opening the URL.
     */
    public void handleShortcutClick(ShortcutItem shortcutItem, Context context, String shortcutName, Navigator navigator) {
        if (shortcutItem.isBlank()) return;

        if (shortcutItem.matchesCode(context.getString(ResourceIds2.shortcutNewTag))) {
            repository.setServiceIdDisplayedNewTag(shortcutItem.getTitle());
            navigator.onDismiss();
        }

        switch (shortcutItem.getTargetScreen()) {
            case NATIVE:
                navigateNative(shortcutItem.getDescription(), navigator);
                break;
            case WEB_VIEW:
                if (!AppUtils.isBlank(shortcutItem.getAction())) {
                    navigator.moveToPontaCardWebView(shortcutItem.getAction());
                }
                break;
            case BROWSER:
                if (!AppUtils.isBlank(shortcutItem.getAction())) {
                    if ("P020600".equals(shortcutItem.getDescription())) {
                        navigator.moveToPlay(shortcutName);
                    } else {
                        navigator.moveToWebBrowser(shortcutItem.getAction());
                    }
                }
                break;
            case OTHER:
                navigateOther(shortcutItem.getDescription(), navigator);
                break;
        }
    }

    /**
     * Nothing is tracked for blank items, blank service ids or P020600. BROWSER and WEB_VIEW
     * actions are parsed as URLs for notifyUrlEvent, and a malformed URL is only logged, so screen
     * logging below still runs. WEB_VIEW also logs a screen: the campaign screen whose action
     * equals the service id, with the URL when its flag is true, otherwise the generic web view
     * screen with id and URL.
     */
    public void trackShortcutSelected(ShortcutItem shortcutItem, String cellMessage, String title) {
        if (shortcutItem.isBlank()) return;
        if (!AppUtils.isBlank(shortcutItem.getDescription()) && !"P020600".equals(shortcutItem.getDescription())) {
            if (shortcutItem.getTargetScreen().equals(ShortcutServiceDefinition.ShortcutTargetScreen.BROWSER) || shortcutItem.getTargetScreen().equals(ShortcutServiceDefinition.ShortcutTargetScreen.WEB_VIEW)) {
                if (!AppUtils.isBlank(shortcutItem.getAction())) {
                    try {
                        URL urlEventUrl = new URL(shortcutItem.getAction());
                        webRouter.notifyUrlEvent(shortcutItem.getDescription(), cellMessage, title, urlEventUrl);
                    } catch (MalformedURLException e) {
                        ErrorLogger.logException(e);
                    }
                }
            } else if (shortcutItem.getTargetScreen().equals(ShortcutServiceDefinition.ShortcutTargetScreen.NATIVE)) {
                if (nativeServiceIds.contains(shortcutItem.getDescription())) {
                    webRouter.trackConversion(shortcutItem.getDescription(), cellMessage, title);
                }
            }

            if (shortcutItem.getTargetScreen().equals(ShortcutServiceDefinition.ShortcutTargetScreen.WEB_VIEW) && !AppUtils.isBlank(shortcutItem.getAction())) {
                Map.Entry<Screen, Boolean> screenToLog = campaignFlags.entrySet().stream()
                        .filter(entry -> entry.getKey().getScreenInfo().getAction().equals(shortcutItem.getDescription()))
                        .findFirst()
                        .orElse(null);

                if (screenToLog != null) {
                    if (screenToLog.getValue()) {
                        cardWebViewStore.logScreenWithUrl(screenToLog.getKey().getScreenInfo(), shortcutItem.getAction());
                    } else {
                        cardWebViewStore.logScreen(screenToLog.getKey().getScreenInfo());
                    }
                } else {
                    // Generic
                    cardWebViewStore.logScreenWithIdAndUrl(Screen.WEB_VIEW_GENERIC.getScreenInfo(), shortcutItem.getDescription(), shortcutItem.getAction());
                }

            }
        }
    }

    public void loadShortcuts(Context context) {
        // A load starts only from IDLE or ERROR; after SUCCESS, later calls do nothing, and ERROR
        // allows a retry.
        if (!stateSubject.getValue().equals(State.RUNNING) && !stateSubject.getValue().equals(State.SUCCESS)) {
            disposables.add(
                    shortcutApi
                            .fetch()
                            .flatMapCompletable(shortcutResponse -> {
                                DebugLog.log("!!!!!!!", "shortcutResponse: " + shortcutResponse);

                                // The downloads run concurrently under merge; if any one fails,
                                // the merge errors, the settings JSON is not saved and the state
                                // becomes ERROR.
                                List<io.reactivex.Completable> newIconVersions = repository.getNewIconVersions(shortcutResponse).stream()
                                        .map(currentShortcutName -> downloadShortcutFile(context, currentShortcutName))
                                        .collect(Collectors.toList());

                                // With no new icon versions the list is empty, merge completes at
                                // once, and the response is saved straight away.
                                return io.reactivex.Completable.merge(newIconVersions).doOnComplete(() -> {
                                    DebugLog.log("!!!!!!!", "Download complete");
                                    repository.setShortcutSettingsJson(shortcutResponse);
                                });
                            })
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnSubscribe(d -> {
                                DebugLog.log("!!!!!!!", "Process start");
                                // RUNNING is set when the chain is subscribed, so calls made while
                                // the load is in progress are skipped.
                                stateSubject.onNext(State.RUNNING);
                            })
                            .subscribe(
                                    () -> {
                                        DebugLog.log("!!!!!!!", "Process success");
                                        stateSubject.onNext(State.SUCCESS);
                                    },
                                    throwable -> {
                                        DebugLog.log("!!!!!!!", "Process error");
                                        DebugLog.log("!!!!!!!", "throwable: " + throwable);
                                        stateSubject.onNext(State.ERROR);
                                    }
                            )
            );
        }
    }


    /**
     * IDLE is the initial value; SUCCESS blocks further loads, and ERROR lets loadShortcuts try
     * again.
     */
    public enum State {
        IDLE,
        RUNNING,
        SUCCESS,
        ERROR
    }

    /**
     * onDismiss and moveToShortcutAllServices have empty defaults, so implementers may leave them
     * out.
     */
    public interface Navigator {
        default void onDismiss() {}

        void moveToCouponTrial();

        void moveToSettings();

        void moveToPontaResearch();

        void moveToDailyMovie();

        default void moveToShortcutAllServices() {}

        void moveToPlay(String serviceName);

        void moveToWebBrowser(String url);

        void moveToPontaCardWebView(String url);

        void moveToLogin();
    }
}
