// Stand-in for Bmob's BmobQuery: equality filters and a limit over a local table.
package cn.bmob.v3;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<>();
    private int limit;

    public void addWhereEqualTo(String key, Object value) {
        where.put(key, value);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** The table is the type argument of the listener's subclass, e.g. new FindListener<Money>() {...}. */
    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        BmobStore.find(type, where, limit, listener);
    }
}
