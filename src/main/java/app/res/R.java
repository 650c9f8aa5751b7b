package app.res;

/** The app's resource ids (aapt-made jp.zenrador.myponta.R) under this package: each nested class extends the app R's. */
public final class R {
    public static final class drawable extends jp.zenrador.myponta.R.drawable {}
    public static final class id extends jp.zenrador.myponta.R.id {}
    public static final class layout extends jp.zenrador.myponta.R.layout {}
    public static final class string extends jp.zenrador.myponta.R.string {}
}
