/*
 * HashMap with a substring lookup: getValues returns the value of every key whose string form
 * contains the query's string form.
 */
package com.obdatix.watermelon.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * description:自定义的继承自HashMap的对象,用于提供模糊匹配时的相关功能
 */
public class LikeHashMap<K, V> extends HashMap<K, V> {

    public LikeHashMap() {

    }

    public LikeHashMap(HashMap<K, V> kvHashMap) {
        super(kvHashMap);
    }

    /**
     * 按键排序后，返回键中包含指定key的所有值
     */
    public List<V> getValues(Object key) {
        List<V> valueList = new ArrayList<>();
        // Keys are sorted first, so results follow key order. The keys must be mutually Comparable
        // for the sort to work.
        Object[] objs = this.keySet().toArray();
        Arrays.sort(objs);
        for (Object object : objs) {
            // Keys "abc", "bcd" and "xyz" with query "bc" give the values of "abc" and then "bcd".
            // An empty map gives an empty list.
            if (object.toString().indexOf(key.toString()) != -1) {
                int i = object.toString().indexOf(key.toString());
                if (i != -1) {
                    valueList.add(this.get(object));
                } else {
                    return valueList;
                }
            }
        }
        return valueList;
    }
}
