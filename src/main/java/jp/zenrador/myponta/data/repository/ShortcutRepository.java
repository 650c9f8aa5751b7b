/*
 * Builds shortcut display lists from a shortcut settings response saved as JSON in shared
 * preferences. It also records which service IDs have already shown their new tag.
 * `setShortcutSettingsJson` stores the response. The home and all-services getters read it back
 * through `getShortcutSettingsJson` and pass each ID list to `createShortcutDisplayItem`. That
 * method resolves icon files under the app files directory and picks a tag per service through
 * `getTag`. The shown-new-tag IDs are a JSON string array under their own preference key.
 * `setServiceIdDisplayedNewTag` appends to it, and tag checks merge it with the response's
 * hidden-new-tag list.
 */
package jp.zenrador.myponta.data.repository;

import app.util.AppUtils;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import jp.zenrador.myponta.data.entity.apientity.ShortcutResponse;
import jp.zenrador.myponta.data.entity.apientity.ShortcutServiceDefinition;

import app.res.DrawableIds;
import res.ResourceIds;

import app.login.ShortcutConfig;

import app.common.ShortcutItem;

public class ShortcutRepository {

    private final Context mContext;

    private final UserRepository mUserRepository;

    /**
     * One Gson instance serves both preference keys, for reading and writing.
     */
    private Gson mGson = new Gson();

    public ShortcutRepository(Context context, UserRepository userRepository) {
        mContext = context;
        mUserRepository = userRepository;
    }

    /**
     * ショートカット表示用データ作成
     */
    @VisibleForTesting
    List<ShortcutItem> createShortcutDisplayItem(List<String> shortcutView, Map<String, ShortcutServiceDefinition> serviceDefinitions, List<String> displayedTags) {
        // Yields one item per key in `shortcutView`, in the same order. A null list gives an empty
        // result.
        List<ShortcutItem> result = new ArrayList<>();

        if(shortcutView != null) {
            // A key with no definition, or with a null definition, still takes a slot as an empty
            // item, so positions stay aligned with the keys.
            shortcutView.forEach(shortcutViewKey -> {

                // 定義にないものは空のshortcutItemを生成するのみ
                if(serviceDefinitions == null || !serviceDefinitions.containsKey(shortcutViewKey) || serviceDefinitions.get(shortcutViewKey) == null) {
                    result.add( new ShortcutItem());
                    return;
                }

                ShortcutServiceDefinition value = serviceDefinitions.get(shortcutViewKey);
                // URIを生成する
                Uri iconUri = getIconResourceUri(value.getIcon());
                // `getTag` reads the saved ID list from preferences again for each item.
                String resultTag = getTag(shortcutViewKey, displayedTags, value.getTag());
                // A blank title or screen ID becomes "", and a null target screen becomes UNKNOWN.
                // The link URL is passed through unchanged.
                ShortcutItem sItem = new ShortcutItem(
                        shortcutViewKey,
                        AppUtils.isBlank(value.getTitle()) ? "" : value.getTitle(),
                        iconUri,
                        AppUtils.isBlank(value.getScreenId()) ? "" : value.getScreenId(),
                        value.getTargetScreenEnum() == null ? ShortcutServiceDefinition.ShortcutTargetScreen.UNKNOWN : value.getTargetScreenEnum(),
                        value.getLinkUrl(),
                        resultTag
                    );

                result.add(sItem);
            });
        }

        return result;
    }

    /**
     * アイコンリソースUri取得
     * Uriを生成する 取得できないとnull
     */
    @VisibleForTesting
    Uri getIconResourceUri(String iconPath) {
        // iconPathが取れない場合はnull返す
        if(AppUtils.isBlank(iconPath)) {
            return null;
        }
        // ファイルパスを取得
        String path = mContext.getFilesDir() + "/" + ShortcutConfig.shortcutDir + "/" + iconPath;
        // The icon path is the files directory, then the shortcut directory, then `iconPath`,
        // joined with "/".
        File file = new File(path);
        // ファイルが存在していなければnull 存在すればUri返す
        if(!file.exists()) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * アイコンバージョン比較
     * 保存済みの設定にないアイコンバージョンを返す
     */
    public List<String> getNewIconVersions(ShortcutResponse shortcutServerData) {
        // With no saved settings, every server version counts as new. Otherwise server versions
        // absent from the saved list are kept in server order. For example, server [a, b, c] with
        // saved [a] gives [b, c].
        ShortcutResponse savedVersions = getShortcutSettingsJson();
        if(savedVersions == null) {
            return new ArrayList<>(shortcutServerData.getIconVersions());
        } else {
            return shortcutServerData.getIconVersions().stream().filter(it -> !savedVersions.getIconVersions().contains(it)).collect(Collectors.toList());
        }
    }

    /**
     * 表示済み新着タグのサービスID一覧取得
     * 保存済みのIDと引数のIDをマージして返す
     */
    @NonNull
    @VisibleForTesting
    List<String> getServiceIdDisplayedNewTag(@Nullable List<String> shortcutView) {

        List<String> ids = null;

        // A missing preference reads as "". Gson returns null for that, which is handled the same
        // way as an empty list.
        String ss = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.SERVICE_IDS_DISPLAYED_NEW_TAG);
        try {
            ids = mGson.fromJson(ss, TypeToken.getParameterized(List.class, String.class).getType());
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }

        // For example, an argument of [a, b] with saved [b, c] gives [a, b, c]. Argument IDs come
        // first and duplicates are dropped.
        if(ids == null || ids.isEmpty()) {
            if(shortcutView == null) {
                return new ArrayList<>();
            }
            // 引数のIDのみ
            ids = new ArrayList<>(shortcutView);

        } else {
            if(shortcutView != null) {
                // 引数のIDと保存済みのIDをマージ
                ids = Stream.concat(shortcutView.stream(), ids.stream()).distinct().collect(Collectors.toList());

            }
        }

        // 引数がなければ保存済みのIDのみ
        return ids;

    }

    /**
     * ホーム用ショートカット表示データ取得
     * 11個にそろえた後、末尾に「もっと見る」を追加する
     */
    @NonNull
    public List<ShortcutItem> getShortcutDisplayItemsInHome() {

        // JSONがない場合
        ShortcutResponse shortcutServerData = getShortcutSettingsJson();
        // Returns an empty list when no settings are saved or they fail to parse, without adding
        // the "more" item.
        if(shortcutServerData == null) {
            return new ArrayList<>();
        }


        // The response's hidden-new-tag list counts as already shown when picking tags.
        final List<ShortcutItem> result = createShortcutDisplayItem(shortcutServerData.getShortcutView(), shortcutServerData.getServiceDefinitions(), shortcutServerData.getHiddenNewTag());

        // The list is padded or trimmed to exactly 11, so the result always has 12 items once
        // settings exist. For example, 8 items get 3 empty ones, and 14 items lose the last 3.
        final int max = 11;
        if(result.size() < max) {
            // 11個に満たない場合は11個になるまで要素を追加
            IntStream.range(result.size(), max).forEach(i -> {
                result.add(new ShortcutItem());
            });
        } else if(result.size() >= max+1) {
            // サイズ超えてる場合は超えてる所は消す
            result.subList(max, result.size()).clear();
        }
        // The trailing "more" item uses a resource title, a drawable, a fixed screen ID and the
        // server's more-button tag.
        result.add(new ShortcutItem(mContext.getString(ResourceIds.shortcutMoreTitle), DrawableIds.iconShortcutMore, "PK21802",  shortcutServerData.getMoreBtnTag()));
        return result;

    }

    /**
     * 全サービス用ショートカット表示データ取得
     * サービス一覧のカテゴリごとに、カテゴリ名とショートカット表示データをまとめる
     */
    public List<Pair<String, List<ShortcutItem>>> getShortcutDisplayItemsInShortcutAllServices() {

        // Builds one pair per non-null category, in server order. A blank category name becomes
        // "".
        List<Pair<String, List<ShortcutItem>>> result = new ArrayList<>();

        // JSONがない場合
        ShortcutResponse shortcutServerData = getShortcutSettingsJson();
        // Missing settings or a missing service list give an empty list.
        if(shortcutServerData == null || shortcutServerData.getServiceListView() == null) {
            return result;
        }

        shortcutServerData.getServiceListView()
                .stream()
                .forEach(serviceListItem -> {
                    // フィールドがない場合はスキップ
                    if(serviceListItem == null) {
                        return;
                    }

                    // カテゴリごとにイテレート
                    List<ShortcutItem> shortcutItems = createShortcutDisplayItem(
                            serviceListItem.getServices(),
                            shortcutServerData.getServiceDefinitions(),
                            shortcutServerData.getHiddenNewTag()
                    );

                    result.add(new Pair<>(
                            AppUtils.isBlank(serviceListItem.getCategoryName()) ? "" : serviceListItem.getCategoryName(),
                                    shortcutItems
                            ));
                });


        return result;

    }

    /**
     * 保存されたショートカット設定取得
     * 取得できない場合はnull
     */
    @Nullable
    @VisibleForTesting
    ShortcutResponse getShortcutSettingsJson() {

        // A missing or empty preference gives null. Malformed JSON is logged and also gives null.
        String ss = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.SHORTCUT_SETTINGS);

        ShortcutResponse shortcutServerData = null;
        try {
            shortcutServerData = mGson.fromJson(ss, ShortcutResponse.class);
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }

        return shortcutServerData;

    }

    /**
     * NEWタグ判定
     * ポンタリサーチ新着の場合はリサーチ新着タグ
     * 表示済み新着タグにない場合はNEWタグ
     * それ以外は定義のタグ
     */
    @VisibleForTesting
    String getTag(String serviceId, List<String> displayedTags, String dtoTag) {
        // ポンタリサーチ判定
        if(serviceId.equals("p_research") && mUserRepository.isPontaResearchNewArrival()) {
            // The research new-arrival tag takes priority over every other tag, but only for the
            // "p_research" ID while the user repository reports a new arrival.
            return mContext.getString(ResourceIds.tagResearchNewArrival);
        }

        // NEW判定
        List<String> displayedNewTag = getServiceIdDisplayedNewTag(displayedTags);
        // NEW is shown unless the ID is in the saved list or in `displayedTags`. For example, with
        // saved [a] and `displayedTags` [b], ID c gets NEW while a and b get `dtoTag`.
        if(!displayedNewTag.contains(serviceId)) {
            return mContext.getString(ResourceIds.tagNew);
        }

        return dtoTag;
    }

    /**
     * 表示済み新着タグ 置き換え
     * 表示済み新着タグ SPから取得
     * すでに保存済みのものが取れれば、新しいIDは追加
     * 取れなければ、新しいIDのみのリストを作成してSPに保存
     */
    public void setServiceIdDisplayedNewTag(String id) {

        // Read-modify-write on the saved JSON list. Two calls that interleave could overwrite each
        // other's IDs.
        String ss = SharedPrefs.getStringPrefOrEmpty(mContext, SharedPrefs.PrefKey.SERVICE_IDS_DISPLAYED_NEW_TAG);

        List<String> ids = null;
        try {
            ids = mGson.fromJson(ss, TypeToken.getParameterized(List.class, String.class).getType());
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }

        // A missing or unparsable list starts empty, so a corrupt value is replaced by a list
        // holding only this ID.
        if(ids == null) {
            ids = new ArrayList<>();
        }

        // 今回のIDを追加
        ids.add(id);

        // 重複削除
        ids = new ArrayList<>(new LinkedHashSet(ids));

        // The `LinkedHashSet` step keeps first-seen order, so adding an ID that is already saved
        // leaves the list unchanged.
        String jsonString = mGson.toJson(ids);
        SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.SERVICE_IDS_DISPLAYED_NEW_TAG, jsonString);
    }

    /**
     * ショートカット設定JSON保存
     */
    public void setShortcutSettingsJson(ShortcutResponse shortcutServerData) {
        // A null argument is ignored and the previously saved settings remain.
        if(shortcutServerData != null) {
            String jsonString = mGson.toJson(shortcutServerData);
            SharedPrefs.putStringPref(mContext, SharedPrefs.PrefKey.SHORTCUT_SETTINGS, jsonString);
        }
    }

}
