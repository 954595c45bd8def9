/*
 * Supplies the process's Application to code that has no Context, such as PreferenceHelper. It
 * first reads the framework's current ActivityThread and that thread's initial application through
 * reflection, and caches a value it finds in a volatile field. When that yields nothing, it falls
 * back to whatever was passed to setApplication. Missing classes or fields and access errors are
 * printed and become null instead of propagating.
 */
package com.veltevio.sdk.plugin.util;

import android.app.Application;

import java.lang.reflect.Field;

public class ApplicationHolder {
    /**
     * Only a value found by reflection is cached here. Once this is set, a() returns it without
     * further lookups.
     */
    private static volatile Application application;
    /**
     * This is used only while the reflective lookup yields null.
     */
    private static Application fallbackApplication;

    /**
     * The cached application, else the one read from ActivityThread, else the one given to
     * setApplication.
     */
    public static Application a() {
        if(application == null) {
            Object thread = readStaticField("android.app.ActivityThread", "sCurrentActivityThread");
            if(thread != null) {
                // Passing the Application type lets findField match a field by its type when no
                // field has this name.
                application = (Application) readInstanceField(thread, "mInitialApplication", "android.app.Application");
            }
        }

        // The result is null when reflection fails and setApplication was never given a non-null
        // value.
        return application != null ? application : fallbackApplication;
    }

    private static Object readInstanceField(Object target, String fieldName, String fieldType) {
        Object result = null;
        // The field is looked up only on the target's runtime class, not on its superclasses.
        Field field = findField(target.getClass().getName(), fieldName, fieldType);
        if(field != null) {
            try {
                result = field.get(target);
            } catch(IllegalAccessException e) {
                e.printStackTrace();
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static Object readStaticField(String className, String fieldName) {
        Object result = null;
        Field field = findField(className, fieldName, null);
        if(field != null) {
            try {
                // The receiver is null because the field read here is a static one.
                result = field.get(null);
            } catch(IllegalAccessException e) {
                e.printStackTrace();
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Looks up a field declared directly on the named class, not an inherited one, by name, else by
     * fieldType, and makes it accessible. A missing class or field is printed and yields null
     * instead of throwing.
     */
    private static Field findField(String className, String fieldName, String fieldType) {
        Field matchedField = null;
        try {
            Class clazz = Class.forName(className);
            try {
                matchedField = clazz.getDeclaredField(fieldName);
            } catch(NoSuchFieldException ex) {
                ex.printStackTrace();
            }
            // The type fallback takes the first declared field whose type is the given class or a
            // subclass of it. The order is the one getDeclaredFields reports, which Java does not
            // specify.
            if(matchedField == null && fieldType != null) {
                // fall back to a lookup by the field's type
                Class type = Class.forName(fieldType);
                Field[] allFields = clazz.getDeclaredFields();
                int fieldCount = allFields.length;
                int i;
                for(i = 0; i < fieldCount; ++i) {
                    Field curField = allFields[i];
                    if(type.isAssignableFrom(curField.getType())) {
                        matchedField = curField;
                        break;
                    }
                }
            }
        }
        catch(ClassNotFoundException ex) {
            ex.printStackTrace();
            // Reaching this line means a class failed to load. The type branch runs only when the
            // name lookup found nothing, so the value returned here is null.
            return matchedField;
        }

        if(matchedField != null) {
            matchedField.setAccessible(true);
        }

        return matchedField;
    }

    public static void setApplication(Application app) {
        // A null argument is ignored, so an earlier fallback is never cleared.
        if(app != null) {
            ApplicationHolder.fallbackApplication = app;
        }
    }
}
