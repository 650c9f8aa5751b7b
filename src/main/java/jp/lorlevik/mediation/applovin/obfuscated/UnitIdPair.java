package jp.lorlevik.mediation.applovin.obfuscated;

import android.os.BaseBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

/**
 * Data structure for pair of 'groupId' and 'unitId'.
 */
public class UnitIdPair {

    @NonNull
    public final String groupId;
    @NonNull
    public final String unitId;

    /**
     * Gets UnitIdPair from parameters.
     *
     * @param parameters Parameters. It contains placementId or pair of custom group id and unit id.
     *
     * @return UnitIdPair if it can get. Otherwise, null.
     */
    @Nullable
    public static UnitIdPair fromParameters(@NonNull MaxAdapterResponseParameters parameters) {
        try {
            // The placement id takes precedence. Custom parameters are read only when it is null
            // or empty.
            UnitIdPair unitIdPair = parse(parameters.getThirdPartyAdPlacementId());
            if (unitIdPair != null) return unitIdPair;
        } catch (InvalidPlacementException e) {
            // A malformed placement id returns null at once, without trying the custom parameters.
            return null;
        }

        BaseBundle customParameters = parameters.getCustomParameters();
        // Both keys must be present. The names are case-sensitive.
        if (!(
                customParameters.containsKey("groupID") &&
                customParameters.containsKey("unitID"))
        ) {
            // No group id and unit id are given
            return null;
        }
        // A key can be present with a null or non-String value, and getString then yields null, so
        // containsKey alone is not enough.
        String groupId = customParameters.getString("groupID");
        if (groupId == null) return null;
        String unitId = customParameters.getString("unitID");
        if (unitId == null) return null;

        return new UnitIdPair(groupId, unitId);
    }

    /**
     * Parses given placementId to UnitIdPair.
     *
     * @param placementId Placement to be parsed.
     *
     * @return UnitIdPair. Null will be returned when given placement is null or empty.
     *
     * @throws InvalidPlacementException Value is invalid. There is less than two segments
     */
    @Nullable
    public static UnitIdPair parse(@Nullable String placementId)
            throws InvalidPlacementException {
        if (placementId == null || placementId.isEmpty()) return null;
        // split drops trailing empty segments. "g," gives one segment and throws, ",u" gives an
        // empty groupId, and "g,u,x" keeps "g" and "u" and ignores the rest. Segments are not
        // trimmed.
        String[] split = placementId.split(",");
        if (split.length < 2) {
            throw new InvalidPlacementException(
                    "The number of segments in the parameter is less than two");
        }

        return new UnitIdPair(split[0], split[1]);
    }

    public UnitIdPair(@NonNull String groupId, @NonNull String unitId) {
        this.groupId = groupId;
        this.unitId = unitId;
    }

    @NonNull
    public String getGroupId() {
        return groupId;
    }

    @NonNull
    public String getUnitId() {
        return unitId;
    }

    public static class InvalidPlacementException extends Exception {

        public InvalidPlacementException(@NonNull String message) {
            super(message);
        }
    }
}
