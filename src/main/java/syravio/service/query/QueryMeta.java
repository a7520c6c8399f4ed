/*
 * Collects, through chained calls, the names that pick pieces of a stored query: columns,
 * conditions, joins, condition groups, a select name, bound parameters and sort orders. The kinds
 * match the key segments that QueryProvider looks up, such as column, join and where.condition.
 * Most adders and setters return this, and the list getters hand out the live internal lists, so
 * changes made through them affect this object. Sorting comes either from a Spring Sort via
 * setSingleSort or from a named field sort via setFieldSort.
 */
package syravio.service.query;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class QueryMeta {

    public enum QueryType {
        NORMAL,
        GROUP
    }

    /**
     * NORMAL unless setQueryType changes it.
     */
    private QueryType queryType = QueryType.NORMAL;

    private final List<String> columns = new ArrayList<>();

    private final List<String> condList = new ArrayList<>();

    private final List<Param> paramList = new ArrayList<>();

    private final List<String> joinList = new ArrayList<>();

    private String selectName;

    private String condGroupName;

    private String condWhereName;

    private String orderSortName;

    private final List<String> condGroupNameList = new ArrayList<>();

    public static QueryMeta newInstance(){
        return new QueryMeta();
    }

    public QueryType getQueryType() {
        return queryType;
    }

    public QueryMeta setQueryType(QueryType queryType) {
        this.queryType = queryType;
        return this;
    }

    public String getSelectName() {
        return selectName;
    }

    public QueryMeta setSelectName(String selectName) {
        this.selectName = selectName;
        return this;
    }

    public String getCondGroupName() {
        return condGroupName;
    }

    public QueryMeta setCondGroupName(String condGroupName) {
        this.condGroupName = condGroupName;
        return this;
    }

    /**
     * This overload is the only way condWhereName gets set.
     */
    public QueryMeta setCondGroupName(String condGroupName, String condWhereName) {
        this.condGroupName = condGroupName;
        this.condWhereName = condWhereName;
        return this;
    }

    public String getCondWhereName() {
        return condWhereName;
    }

    public QueryMeta addCondGroupName(String condGroupName) {
        condGroupNameList.add(condGroupName);
        return this;
    }

    public List<String> getCondGroupNameList() {
        return condGroupNameList;
    }

    /**
     * A call with exactly two strings resolves to the two-string overload above, not to this one,
     * because Java tries non-varargs overloads first.
     */
    public QueryMeta setCondGroupName(String condGroupName, String ...condName) {
        this.condGroupName = condGroupName;
        return this;
    }

    public List<Param> getParamList() {
        return paramList;
    }

    /**
     * Returns the keys in parameter order. It goes through getParamList, so on a QueryMultiMeta it
     * lists the children's keys.
     */
    public List<String> getParamMapList(){
        List<String> condNameList = new ArrayList<>();
        for(Param param : getParamList()){
            condNameList.add(param.getKey());
        }
        return condNameList;
    }

    public List<String> getColumns() {
        return columns;
    }

    /**
     * Appends without checking for duplicates, so adding the same column twice leaves it in the
     * list twice.
     */
    public QueryMeta setColumn(String columnName) {
        columns.add(columnName);
        return this;
    }

    public List<String> getCondList() {
        return condList;
    }

    public QueryMeta addCondition(String condName) {
        condList.add(condName);
        return this;
    }

    public List<String> getJoinList() {
        return joinList;
    }

    public QueryMeta setJoin(String joinName){
        joinList.add(joinName);
        return this;
    }

    /**
     * An inner, non-static class, so each instance is tied to a QueryMeta. The key is set only by
     * setParameter, which writes the protected field directly.
     */
    public class BasicParam {

        protected String key;

        public String getKey() {
            return key;
        }
    }

    /**
     * Has no setter; setParameter fills the value through the outer class's access to the private
     * field.
     */
    public class Param extends BasicParam {

        private Object param;

        public Param() {
            super();
        }

        public Object getParam() {
            return param;
        }
    }

    /**
     * Holds the property name in order and the direction text in sort, which is how setSingleSort
     * fills them.
     */
    public class Sort {
        private String order;

        private String sort;

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }

    /**
     * Declared after the inner classes, but it is still initialized with the other fields when the
     * object is constructed.
     */
    private final List<Sort> sorts = new ArrayList<>();

    /**
     * Appends a new Param each time, so reusing a key leaves two entries with that key.
     */
    public QueryMeta setParameter(String key, Object param) {
        Param bindCondParams = new Param();
        bindCondParams.key = key;
        bindCondParams.param = param;
        paramList.add(bindCondParams);
        return this;
    }

    /**
     * Adds one entry per Spring order, and repeated calls accumulate. Direction.toString gives the
     * enum name, such as "ASC" or "DESC".
     */
    public QueryMeta setSingleSort(org.springframework.data.domain.Sort singleSort) {
        singleSort.iterator().forEachRemaining(order -> {
            Sort sort = new Sort();
            sort.setOrder(order.getProperty());
            sort.setSort(order.getDirection().toString());
            sorts.add(sort);
        });
        return this;
    }

    public QueryMeta setFieldSort(String orderSortName) {
        this.orderSortName = orderSortName;
        return this;
    }

    public String getOrderSortName(){
        return orderSortName;
    }

    /**
     * True only when orderSortName is neither null nor empty.
     */
    public boolean isFieldSort() {
        return StringUtils.isNotEmpty(orderSortName);
    }

    /**
     * Looks only at the first sort. For Sort.by("name").descending() this returns "DESC", and with
     * no sorts it returns "".
     */
    public String getSingleSort() {
        if (sorts.size() == 0 || StringUtils.isEmpty(sorts.get(0).getSort()))
            return "";
        return sorts.get(0).getSort();
    }

    public String getSingleOrder() {
        if (sorts.size() == 0 || StringUtils.isEmpty(sorts.get(0).getOrder()))
            return "";
        return sorts.get(0).getOrder();
    }

    /**
     * Sorts for name DESC and id ASC give "name DESC,id ASC", and an empty list gives "".
     */
    public String getStringJoinSortOrder() {
        return String.join(",",
                sorts.stream()
                        .map(s -> String.format("%s %s", s.getOrder(), s.getSort()))
                        .collect(Collectors.toList()));
    }
}
