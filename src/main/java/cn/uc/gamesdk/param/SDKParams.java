/*
 * String-keyed bag of arbitrary values backed by a HashMap. Values go in through the constructors,
 * put and putAll, and come out through the typed get, which casts to the type of the supplied
 * default.
 */
package cn.uc.gamesdk.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams implements Serializable{

	private Map<String, Object> values = new HashMap<String, Object>();

	public SDKParams() {

	}

	/**
	 * A null or empty source yields an empty bag; otherwise its entries go into this bag's own
	 * map, while the value objects stay shared.
	 */
	public SDKParams(SDKParams paramSource) {
		if (paramSource != null && !paramSource.isEmpty()) {
			values.putAll(paramSource.values);
		}
	}

	public SDKParams(String k, Object v) {
		values.put(k, v);
	}
	
	/**
	 * A null bag returns the default.
	 */
	public static<T> T get(SDKParams sdkParam,String key, T defaultVal){
		if(sdkParam != null)
			return sdkParam.get(key, defaultVal);
		else
			return defaultVal;
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key, T defaultVal) {
		Object val = values.get(key);
		return val == null ? defaultVal : (T) val;
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public Iterator<Map.Entry<String, Object>> iterator() {
		return values != null ? values.entrySet().iterator() : null;
	}

	/**
	 * Returns this so calls chain, e.g. new SDKParams().put("a", 1).put("b", 2).
	 */
	public SDKParams put(String key, Object val) {
		values.put(key, val);
		return this;
	}

	public SDKParams putAll(Map<String, Object> data) {
		values.putAll(data);
		return this;
	}

	public void remove(String key) {
		values.remove(key);
	}
	
	@Override
	public String  toString(){
		return values.toString();
	}

}
