/*
 * Stand-in of Honor's weather content provider (authority com.hihonor.android.weather) for this
 * project: keeps the home city's current weather (condition text, icon code, temperature in °C,
 * update time) that the weather app writes with insert or update on /weatherInfo, and answers it
 * both as the row of a /weatherInfo query and, to call("query_home_city_weather"), as the
 * "key_home_city_weather" JSON (temp_unit, weather[] with day_index 1). Until written it holds
 * clear weather at 25 °C.
 */
package com.hihonor.android.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The five weather fields are guarded by the provider's own monitor: query, and the JSON built in
 * call, read them under it. update writes only the keys present in the ContentValues and stamps
 * mUpdateTime on each accepted write, then notifies WEATHER_URI observers outside the lock. insert
 * goes through update and returns the uri when it succeeds. A projection column that is not known
 * gets null, and a foreign uri gets null from query and 0 from update.
 */
public class WeatherProvider extends ContentProvider {

    public static final String AUTHORITY = "com.hihonor.android.weather";
    public static final Uri WEATHER_URI = Uri.parse("content://" + AUTHORITY + "/weatherInfo");
    public static final String METHOD_HOME_CITY = "query_home_city_weather";
    public static final String KEY_HOME_CITY = "key_home_city_weather";
    public static final String TEMPERATURE = "temperature";
    public static final String WEATHER_TEXT = "weather_text";
    public static final String WEATHER_ICON = "weather_icon";
    public static final String MOBILE_LINK = "mobile_link";
    public static final String UPDATE_TIME = "update_time";
    private static final String[] COLUMNS = {TEMPERATURE, WEATHER_TEXT, WEATHER_ICON, MOBILE_LINK, UPDATE_TIME};

    private float mTemperature = 25f;
    private String mText = "晴";
    private int mIcon = 1;
    private String mLink = "";
    private long mUpdateTime;

    @Override
    public boolean onCreate() {
        mUpdateTime = System.currentTimeMillis();
        return true;
    }

    private static boolean isWeatherInfo(Uri uri) {
        return AUTHORITY.equals(uri.getAuthority()) && "weatherInfo".equals(uri.getLastPathSegment());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isWeatherInfo(uri)) return null;
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : columns) {
            switch (column) {
                case TEMPERATURE -> row.add(mTemperature);
                case WEATHER_TEXT -> row.add(mText);
                case WEATHER_ICON -> row.add(mIcon);
                case MOBILE_LINK -> row.add(mLink);
                case UPDATE_TIME -> row.add(mUpdateTime);
                default -> row.add(null);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isWeatherInfo(uri) || values == null) return 0;
        synchronized (this) {
            if (values.containsKey(TEMPERATURE)) mTemperature = values.getAsFloat(TEMPERATURE);
            if (values.containsKey(WEATHER_TEXT)) mText = values.getAsString(WEATHER_TEXT);
            if (values.containsKey(WEATHER_ICON)) mIcon = values.getAsInteger(WEATHER_ICON);
            if (values.containsKey(MOBILE_LINK)) mLink = values.getAsString(MOBILE_LINK);
            mUpdateTime = System.currentTimeMillis();
        }
        getContext().getContentResolver().notifyChange(WEATHER_URI, null);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return isWeatherInfo(uri) ? "vnd.android.cursor.item/vnd." + AUTHORITY + ".weatherInfo" : null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_HOME_CITY.equals(method)) return super.call(method, arg, extras);
        try {
            JSONObject today = new JSONObject();
            synchronized (this) {
                today.put("day_index", 1)
                        .put("current_temperature", (double) mTemperature)
                        .put("weather_native_des", mText)
                        .put("weather_icon", mIcon);
            }
            JSONObject home = new JSONObject().put("temp_unit", "C").put("weather", new JSONArray().put(today));
            Bundle result = new Bundle();
            result.putString(KEY_HOME_CITY, home.toString());
            return result;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
