/*
 * Looks up SQL pieces stored as properties under dotted keys built from a query name and a
 * keyword, such as "users.select" or "users.where.condition.active". It returns them as raw
 * strings or wraps them in QueryString objects, and it has helpers for {{name}} placeholders.
 * Every lookup goes through QueryProperties.getProperty, except getColumnNames, which lists the
 * names in the property source, and that source must be a PropertiesPropertySource.
 */
package syravio.service.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;

public class QueryProvider {

    private QueryProperties queryProperties;

    public QueryProvider(QueryProperties queryProperties) {
        this.queryProperties = queryProperties;
    }

    /**
     * Each value is one or more key segments. WHERE_GROUP adds two segments, "where.condGroup".
     */
    public enum Keyword {
        SELECT("select"),
        FROM("from"),
        ORDER("order"),
        SORT("sort"),
        ORDER_SORT("orderSort"),
        AS_CNT("cnt"),
        WHERE("where"),
        WHERE_GROUP("where.condGroup"),
        COND_GROUP("condGroup"),
        WHERE_CONDITION("where.condition"),
        COLUMN("column"),
        JOIN("join"),
        SIZE("size"),
        OFFSET("offset"),
        LIMIT("limit");

        private String value;

        Keyword(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getQuery(String name) {
        return queryProperties.getProperty(name);
    }

    /**
     * For ("users", SELECT) this looks up "users.select".
     */
    private String getQuery(String name, Keyword keyword) {
        return getQuery(String.format("%s.%s", name, keyword.getValue()));
    }

    private String getQuery(String name, String selName) {
        return getQuery(String.format("%s.%s", name, selName));
    }

    public String getSelectQuery(String name) {
        return getQuery(name, Keyword.SELECT);
    }

    public String getFromQuery(String name) {
        return getQuery(name, Keyword.FROM);
    }

    /**
     * Returns the fixed text "SELECT COUNT(1) as cnt " whatever the name is. It ends with a space
     * so text can be appended straight after it.
     */
    public String getDefaultCountQuery(String name) {
        return "SELECT COUNT(1) as " + Keyword.AS_CNT.getValue() + " ";
    }

    public String getCondGroupQuery(String name, String groupName) {
        String where = getQuery(String.format("%s.%s.%s", name, Keyword.WHERE_GROUP.getValue(), groupName));
        // A missing value, or the literal text "null", becomes "", so callers can join the result
        // into a query without null checks.
        if(StringUtils.isEmpty(where) || where.equals("null"))
            return "";
        return where;
    }

    /**
     * Looks up name.orderSort.orderSortName and returns whatever getProperty gives, with no
     * conversion to an empty string.
     */
    public String getOrderSortQuery(String name, String orderSortName) {
        return getQuery(String.format("%s.%s.%s", name, Keyword.ORDER_SORT.getValue(), orderSortName));
    }

    public String getCondGroupQuery(String name, String condWhereName, String groupName) {
        // For ("users", "search", "a") this looks up "users.search.condGroup.a".
        String where = getQuery(String.format("%s.%s.%s.%s", name, condWhereName, Keyword.COND_GROUP.getValue(), groupName));
        if(StringUtils.isEmpty(where) || where.equals("null"))
            return "";
        return where;
    }

    /**
     * HashMap keeps no order, and a repeated condition name ends up as a single entry.
     */
    public Map<String, String> getCondQueries(String name, List<String> condNameList) {
        Map<String, String> condMap = new HashMap<>();
        for (String condName : condNameList) {
            condMap.put(condName, getQuery(String.format("%s.%s.%s", name, Keyword.WHERE_CONDITION.getValue(), condName)));
        }
        return condMap;
    }

    public List<String> getColumnNames(String queryName) {
        PropertySource<?> propertySource = queryProperties.getPropertySource();
        // The cast throws ClassCastException if the source is any other kind of PropertySource.
        String[] propertyNames = ((PropertiesPropertySource)propertySource).getPropertyNames();
        List<String> columns = new ArrayList<>();
        for (String propertyName : propertyNames) {
            String format = String.format("%s.%s.", queryName, Keyword.COLUMN.getValue());
            if (propertyName.startsWith(format)) {
                // Strips the prefix, so "users.column.id" gives the column name "id".
                columns.add(propertyName.replace(format, ""));
            }
        }
        return columns;
    }

    public String getColumnValue(String queryName, String columnName) {
        return getQuery(String.format("%s.%s.%s", queryName, Keyword.COLUMN.getValue(), columnName));
    }

    public String getJoinValue(String queryName, String joinName) {
        return getQuery(String.format("%s.%s.%s", queryName, Keyword.JOIN.getValue(), joinName));
    }

    public QueryString getOriginQueries(String name) {
        String selectQuery = getSelectQuery(name);
        QueryString queryString = new QueryString();
        queryString.setOriginSelectQuery(selectQuery);
        return queryString;
    }

    /**
     * The selectName takes the place of the keyword, so ("users", "byId") looks up "users.byId".
     */
    public QueryString getOriginQueries(String name, String selectName) {
        String selectQuery = getQuery(name, selectName);
        QueryString queryString = new QueryString();
        queryString.setOriginSelectQuery(selectQuery);
        return queryString;
    }

    /**
     * Fills only the origin select and from; the count queries are left unset.
     */
    public PagingQueryString getPaingOriginQueries(String name) {
        String selectQuery = getSelectQuery(name);
        String fromQuery = getFromQuery(name);
        PagingQueryString pagingQueryString = new PagingQueryString();
        pagingQueryString.setOriginSelectQuery(selectQuery);
        pagingQueryString.setOriginFromQuery(fromQuery);
        return pagingQueryString;
    }

    public String replaceOrderSort(String source, String replace) {
        // Replaces the literal "{{orderSort}}" placeholder.
        return QueryReplaceUtils.replace(source, Keyword.ORDER_SORT.getValue(), replace);
    }

    public boolean contains(String source, String search) {
        // For search "x" this checks whether source contains "{{x}}".
        return source.contains(String.format(QueryReplaceUtils.DEFAULT_BLOCK, search));
    }
}
