package io.github.bralefen.honorduo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "io.github.sampledev.honorduox";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10219;
    public static final String VERSION_NAME = "1.2.19";
    /** GitHub "owner/repo" slug. */
    public static final String REPO_SLUG = "sampledev/honorduoX";
}
