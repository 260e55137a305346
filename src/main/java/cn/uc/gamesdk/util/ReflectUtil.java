/*
 * Reflection helpers for the JSON mapper: mapping boxed classes to primitives, finding a list
 * field's element class, constructing objects and reading or writing fields. Private members are
 * reached through setAccessible. Construction and field access log any failure and return null or
 * false instead of throwing.
 */
package cn.uc.gamesdk.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import cn.uc.gamesdk.log.Logger;

public class ReflectUtil {

    private static final String TAG = ReflectUtil.class.getSimpleName();

    /**
     * Returns the primitive class for the eight boxed types and any other class unchanged, e.g.
     * Integer.class gives int but String.class stays String.
     */
    public static Class<?> toPrimitiveType(Class<?> boxedType) {
        if (boxedType.equals(Boolean.class)) {
            return Boolean.TYPE;
        } else if (boxedType.equals(Integer.class)) {
            return Integer.TYPE;
        } else if (boxedType.equals(Float.class)) {
            return Float.TYPE;
        } else if (boxedType.equals(Double.class)) {
            return Double.TYPE;
        } else if (boxedType.equals(Short.class)) {
            return Short.TYPE;
        } else if (boxedType.equals(Long.class)) {
            return Long.TYPE;
        } else if (boxedType.equals(Byte.class)) {
            return Byte.TYPE;
        } else if (boxedType.equals(Character.class)) {
            return Character.TYPE;
        }
        return boxedType;
    }

    /**
     * Only a field declared as List or a List subtype with a type argument yields a class, e.g.
     * List<User> gives User; a raw List or a non-list field gives null.
     */
    public static Class<?> getListElementType(Field field) {
        Class<?> clazz = field.getType();
        Type fieldType = field.getGenericType();
        if (List.class.isAssignableFrom(clazz)) {
            if (fieldType instanceof ParameterizedType) {
                ParameterizedType pType = (ParameterizedType) fieldType;
                Type typeArg = pType.getActualTypeArguments()[0];
                return (Class) typeArg;
            }
        }
        return null;
    }

    /**
     * Null parameter arrays select the no-argument constructor, private ones included. A null
     * class or any failure returns null and logs only the message.
     */
    public static <T> T newInstance (Class<T> clazz, Class<?>[] paramClzs, Object[] paramVals) {
        T t = null;
        try {
            if (clazz != null) {
                Constructor<T> cc = clazz.getDeclaredConstructor(paramClzs);
                cc.setAccessible(true);
                t = cc.newInstance(paramVals);
            }
        } catch (Throwable ex) {
            Logger.error(TAG, "construct", ex.getMessage(), null);
        }
        return t;
    }

    public static <T> T getFieldValue(Object obj, Field field) {
        Object fieldVal = null;
        try {
            if (field != null) {
                field.setAccessible(true);
                fieldVal = field.get(obj);
            }
        } catch (Throwable ex) {
            Logger.error(TAG, "getFieldValue", ex.getMessage(), null);
        }
        return (T) fieldVal;
    }

    /**
     * Returns false when the set fails, e.g. null into a primitive field or a value of the wrong
     * type.
     */
    public static boolean setFieldValue (Object obj, Field field, Object val) {
        boolean succ = false;
        try {
            field.setAccessible(true);
            field.set(obj, val);
            succ = true;
        } catch (Throwable t) {
            Logger.error(TAG, "setField", t.getMessage(), null);
        }
        return succ;
    }

}
