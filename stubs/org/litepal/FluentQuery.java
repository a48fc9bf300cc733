// Stand-in for LitePal's FluentQuery (where/order/find chain).
package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;
import java.util.List;

/**
 * Only where, order and find exist here; LitePal's query chain also offers select, limit and
 * offset.
 */
public class FluentQuery {
    private String where;
    private String[] args;
    private String order;

    FluentQuery where(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return this;
    }

    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalSupport.findRows(modelClass, where, args, order);
    }
}
