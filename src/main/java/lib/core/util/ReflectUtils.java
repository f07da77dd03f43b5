package lib.core.util;

import java.lang.reflect.Field;

public class ReflectUtils {
    // The named field of obj or of a superclass; null when there is none
    public static Object getFieldValue(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
