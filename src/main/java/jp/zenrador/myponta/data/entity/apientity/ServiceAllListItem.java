/*
 * Holds one entry of the full service catalogue: id, name, target URL, thumbnail, three 0/1
 * capability flags and a category. The category arrives as an int, and ServiceCategoryDeserializer
 * maps it by enum position. getBefore and getNext step through the same order, so the order of the
 * constants fixes both the mapping from the wire and the neighbour lookups.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.ErrorLogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

public class ServiceAllListItem implements Serializable
{
    @Expose
    @SerializedName("id")
    @NonNull
    private int mId;
    @Expose
    @SerializedName("name")
    @NonNull
    private String mName;
    @Expose
    @SerializedName("target_url")
    @NonNull
    private String mTargetUrl;
    @Expose
    @SerializedName("thumbnail_img")
    @NonNull
    private String mThumbnailImage;
    /**
     * can_save, can_use and can_app are 0/1 ints; the getters below treat only 1 as true, so 0, 2
     * or -1 all read false.
     */
    @Expose
    @SerializedName("can_save")
    @NonNull
    private int mCanSave;
    @Expose
    @SerializedName("can_use")
    @NonNull
    private int mCanUse;
    @Expose
    @SerializedName("can_app")
    @NonNull
    private int mCanApp;
    @Expose
    @SerializedName("category")
    @NonNull
    private ServiceCategory mCategory;

    public boolean getCanApp() {
        return mCanApp == 1;
    }

    public boolean getCanSave() {
        return mCanSave == 1;
    }

    public boolean getCanUse() {
        return mCanUse == 1;
    }

    public int getId() {
        return mId;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public String getThumbnailImage() {
        return mThumbnailImage;
    }

    public String getName() {
        return mName;
    }

    public ServiceCategory getCategory() {
        return mCategory;
    }

    public enum ServiceCategory {
        RETAIL,             // 流通・小売業（化粧品／ドラッグストア／ディスカウント／カー用品／ネットショッピング）
        LEISURE,            // レジャー
        EATING,             // 飲食
        FASHION,            // ファッション
        SHOPPING,           // 総合ショッピング
        CAR_RELATED,        // 車関連サービス
        PLAY,               // 遊戯・玩具
        VEHICLE,            // 車両販売
        MEDIA,              // 出版・画像・音声・情報
        ENTERTAINMENT,      // 文化・娯楽
        SPORTS,             // スポーツ
        FINANCE,            // 金融
        LIFESTYLE,          // 住関
        HOUSE,              // 住宅関連
        APPLIANCES,         // 家電
        SCHOOL,             // 教育
        MEDICAL,            // 冠婚葬祭・医療・団体
        ELECTRICITY_GAS;    // 電気・ガス

        /**
         * Matches by ordinal, so 0 gives RETAIL and 17 gives ELECTRICITY_GAS, while 18 or -1 give
         * null rather than an error. Inserting or reordering constants changes what every server
         * value means.
         */
        public static ServiceCategory bind(int categoryValue) {
            for (ServiceCategory serviceCategory : ServiceCategory.values()) {
                if (serviceCategory.ordinal() == categoryValue) {
                    return serviceCategory;
                }
            }
            return null;
        }
        /**
         * For RETAIL the index is -1 and the array access throws; the catch turns that into null.
         * Every other constant gets the one declared before it.
         */
        public ServiceCategory getBefore(){
            try{
                return ServiceCategory.values()[this.ordinal() - 1];
            }catch(Exception e){
                return null;
            }
        }
        /**
         * Mirrors getBefore: ELECTRICITY_GAS runs past the end of the array and yields null.
         */
        public ServiceCategory getNext(){
            try{
                return ServiceCategory.values()[this.ordinal() + 1];
            }catch(Exception e){
                return null;
            }
        }
    }

    public static class ServiceCategoryDeserializer implements JsonDeserializer<ServiceCategory> {
        @Override
        public ServiceCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try{
                return ServiceCategory.bind(json.getAsInt());
            }catch(Exception e){
                ErrorLogger.logException(e);
                throw new JsonParseException(e.getMessage(), e);
            }
        }
    }
}
