/*
 * Thin lookups of app resources; the id-based lookups throw Resources.NotFoundException for an
 * unknown id.
 */
package com.priteren.common_module.utils;

import android.content.Context;

public class ResourceUtil {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean getBoolean(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    /** Id of the drawable or mipmap of that name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        // Drawables win over mipmaps of the same name; a name found in neither gives 0, which
        // callers must test before using it as an id.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        return id;
    }
}
