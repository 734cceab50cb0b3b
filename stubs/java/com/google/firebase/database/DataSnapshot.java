// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase.database), which no
// registry here serves.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A copy of the data at one path, taken when a listener was told of it.
 */
public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final String mKey;
    private final JsonElement mValue; // null when nothing is stored here

    DataSnapshot(String key, JsonElement value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * The data as plain Java: Map (children in key order), List, String, Boolean, Long, Double,
     * or null.
     */
    public Object getValue() {
        return toPlain(mValue);
    }

    /**
     * The data mapped onto valueType by Gson (a bean's fields take the children of the same
     * name), or null.
     */
    public <T> T getValue(Class<T> valueType) {
        return mValue == null ? null : GSON.fromJson(mValue, valueType);
    }

    public DataSnapshot child(String path) {
        JsonElement value = mValue;
        String key = null;
        for (String k : path.split("/")) {
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(k) : null;
            key = k;
        }
        return new DataSnapshot(key, value);
    }

    /**
     * The children in key order, so pushed children come in creation order.
     */
    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (mValue != null && mValue.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry
                    : new TreeMap<>(mValue.getAsJsonObject().asMap()).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return mValue != null && mValue.isJsonObject() ? mValue.getAsJsonObject().size() : 0;
    }

    public boolean hasChild(String path) {
        return child(path).mValue != null;
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    private static Object toPlain(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (value.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toPlain(entry.getValue()));
            }
            return map;
        }
        if (value.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : value.getAsJsonArray()) {
                list.add(toPlain(item));
            }
            return list;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            return number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValue() : number.doubleValue();
        }
        return primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
    }
}
