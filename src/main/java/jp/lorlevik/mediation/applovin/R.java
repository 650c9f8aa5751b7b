package jp.lorlevik.mediation.applovin;

public final class R {
    private R() {}
}
