package com.misania.lafitah.customer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.misania.lafitah.customer";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.3";
    public static final String BASE_URL = "https://b2c.shop.example/app/api.php/";
}
