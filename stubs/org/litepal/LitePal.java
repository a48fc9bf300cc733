// Stand-in for LitePal's static entry point org.litepal.LitePal (SQLite record store).
package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;

/**
 * Only initialize, where, order and deleteAll of LitePal's static API are offered here.
 */
public class LitePal {
    public static void initialize(Context context) {
        LitePalApplication.sContext = context.getApplicationContext();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return LitePalSupport.deleteRows(modelClass, where, args);
    }
}
