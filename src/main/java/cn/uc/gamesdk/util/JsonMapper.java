/*
 * Converts between org.json objects and plain Java objects by reflection, pairing each field
 * marked with Params.Key with the JSON key named in that annotation; unmarked fields are ignored
 * both ways. Reading goes from a string through parseJsonObject into fromJsonObject, which builds
 * the target through its no-argument constructor and recurses into nested objects and arrays via
 * fromJsonArray. Writing goes through toJsonObject and toJsonArray. Parse and put errors are
 * logged rather than thrown.
 */
package cn.uc.gamesdk.util;

import android.text.TextUtils;

import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.network.params.Params;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json types convertor; <br/>
 * <p/>
 */
public class JsonMapper {

    private static final String TAG = JsonMapper.class.getSimpleName();

    public static <T> T fromJson(String jsonString, Class<T> clazz) {
        JSONObject jsonObj = parseJsonObject(jsonString);
        return fromJsonObject(jsonObj, clazz);
    }

    public static <T> T fromJsonObject(JSONObject jsonObj, Class<T> clazz) {
        // Only fields declared by clazz itself are filled here, not inherited ones. A key missing
        // from the JSON yields null, which replaces any value a reference field got from the
        // constructor; for a primitive field, setting null fails and is logged, so the field keeps
        // its value.
        Field[] declaredFields = clazz.getDeclaredFields();
        T instance = ReflectUtil.newInstance(clazz, null, null);
        for (Field field : declaredFields) {
            if (field.isAnnotationPresent(Params.Key.class)) {
                Object obj = jsonObj.opt(field.getAnnotation(Params.Key.class).value());
                if (obj instanceof JSONArray) {
                    Class<?> elementType = ReflectUtil.getListElementType(field);
                    // The element class comes from the field's generic declaration, e.g. User for
                    // List<User>.
                    obj = fromJsonArray((JSONArray) obj, elementType);
                } else if (obj instanceof JSONObject) {
                    //字段为String类型时直接保存JSON文本
                    if (String.class.equals(field.getType())) {
                        obj = obj.toString();
                    } else {
                        obj = fromJsonObject((JSONObject) obj, field.getType());
                    }
                }
                ReflectUtil.setFieldValue(instance, field, obj);
            }
        }
        return instance;
    }

    public static <T> List<T> fromJsonArray(JSONArray jsonArray, Class<T> clazz) {
        if (jsonArray == null) {
            return new ArrayList<T>(0);
        }
        int length = jsonArray.length();
        List<T> list = new ArrayList<T>(length);
        for (int i = 0; i < length; i++) {
            Object obj = jsonArray.opt(i);
            // The cast below is unchecked, so plain-typed elements are stored as whatever opt
            // returned, and a nested array becomes a List element.
            if (!isPlainType(clazz)) {
                if (obj instanceof JSONObject) {
                    obj = fromJsonObject((JSONObject) obj, clazz);
                } else if (obj instanceof JSONArray) {
                    obj = fromJsonArray((JSONArray) obj, clazz);
                }
            }
            list.add((T) obj);
        }
        return list;
    }

    public static JSONArray toJsonArray(List list) {
        JSONArray jsonArray = new JSONArray();
        for (Object obj : list) {
            if (!isPlainType(obj.getClass())) {
                obj = toJsonObject(obj);
            }
            jsonArray.put(obj);
        }
        return jsonArray;
    }

    public static JSONObject toJsonObject(Object obj) {
        JSONObject jsonObj = new JSONObject();
        if (obj == null) {
            return jsonObj;
        }
        List<Field> fields = new ArrayList<Field>();
        // Fields are gathered from the runtime class up to, but not including, Object, subclass
        // first; if two levels use the same key, the superclass field is put last and its value
        // wins.
        for (Class cls = obj.getClass(); (cls != null) && (cls != Object.class); cls = cls.getSuperclass()) {
            fields.addAll(Arrays.asList(cls.getDeclaredFields()));
        }
        for (Field field : fields) {
            if (field.isAnnotationPresent(Params.Key.class)) {
                String key = field.getAnnotation(Params.Key.class).value();
                Object value = ReflectUtil.getFieldValue(obj, field);
                // A null value still reaches putSafely, where org.json's put removes the key, so
                // null fields are left out of the output.
                if (value != null) {
                    if (value instanceof List) {
                        value = toJsonArray((List) value);
                    } else if (!isPlainType(value.getClass())) {
                        value = toJsonObject(value);
                    }
                }
                //不支持嵌套数组和嵌套泛型
                putSafely(jsonObj, key, value);
            }
        }
        return jsonObj;
    }

    /**
     * Never returns null: a null or empty string and unparsable text all give a new empty
     * JSONObject.
     */
    public static JSONObject parseJsonObject(String jsonString) {
        JSONObject obj = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                obj = new JSONObject(jsonString);
            } catch (JSONException e) {
                Logger.error(TAG, "buildJson", "", e);
            }
        }
        if (obj == null) {
            obj = new JSONObject();
        }
        return obj;
    }

    private static void putSafely(JSONObject jsonObj, String key, Object value) {
        try {
            jsonObj.put(key, value);
        } catch (JSONException e) {
            Logger.error(TAG, "put", "", e);
        }
    }

    private static boolean isPlainType(Class<?> type) {
        return ReflectUtil.toPrimitiveType(type).isPrimitive() || String.class.equals(type);
    }

}
