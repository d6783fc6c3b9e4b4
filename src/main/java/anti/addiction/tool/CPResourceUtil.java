/*
 * Resolves resource ids at run time from a name through Resources.getIdentifier in the context's
 * own package; each public method fixes the resource type.
 */
package anti.addiction.tool;

import android.content.Context;

/**
 * Looks resources up by type and name in the context's package.
 */
public class CPResourceUtil {
    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    private static int getResourceId(Context context, String name, String type) {
        // getIdentifier answers 0 when no resource of that name and type exists, so a misspelt
        // name yields 0 rather than an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
