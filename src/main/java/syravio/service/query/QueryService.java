/*
 * Builds native SQL from named templates and runs it through JPA, returning paged, single or list
 * results wrapped in result objects. Each run method first asks a getPagingQuery or getQuery
 * overload for the text. Those overloads pull fragments from the QueryProvider and fill markers
 * for conditions, joins, sort order and columns, then strip any markers left over. A
 * QueryMultiMeta is routed to its own overload, where each contained QueryMeta fills its own named
 * WHERE marker. The run methods bind each non-null parameter by key; only the paged path binds
 * offset and size and runs a count query.
 */
package syravio.service.query;

import syravio.common.CCListResult;
import syravio.common.CCObjectResult;
import syravio.common.CCPagingResult;
import syravio.service.query.QueryProvider.Keyword;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Pageable;

public class QueryService {
    /**
     * Used by every run method to create native queries; set once in the constructor.
     */
    private EntityManager entityManager;
    /**
     * Source of every template fragment: origin queries, FROM text, condition groups and
     * conditions, joins, sorts and column expressions.
     */
    private QueryProvider queryProvider;

    public QueryService(EntityManager entityManager, QueryProvider queryProvider) {
        this.entityManager = entityManager;
        this.queryProvider = queryProvider;
    }

    /**
     * PagedList 형식
     *
     * @param name       SqlMapper 쿼리 메서드명
     * @param pageable   페이징 정보
     * @param queryMeta  쿼리 정보
     * @param beanType   BeanType
     * @param <T>        BeanType 지네릭
     * @return CCPagingResult
     */
    public <T> CCPagingResult<T> findPagedList(String name, Pageable pageable, QueryMeta queryMeta, Class<T> beanType) {
        // Both texts are built from the same FROM fragment, so the count and the page see the same
        // joins and conditions.
        PagingQueryString queries = getPagingQuery(name, queryMeta);
        String countQueryStr = queries.getCountQuery();
        String queryStr = queries.getQuery();

        Query countQuery = entityManager.createNativeQuery(countQueryStr);
        // Rows of the page query are mapped onto beanType; the count query has no result class and
        // yields a scalar.
        Query query = entityManager.createNativeQuery(queryStr, beanType);

        // A null value is bound to neither query, so any placeholder of that name has to be absent
        // from the built text.
        for (QueryMeta.Param param : queryMeta.getParamList()) {
            Object paramValue = param.getParam();

            if (paramValue == null) {
                continue;
            }

            countQuery.setParameter(param.getKey(), paramValue);
            query.setParameter(param.getKey(), paramValue);
        }

        // Offset and size go to the page query only, since the count text is built without them.
        query.setParameter(Keyword.OFFSET.getValue(), pageable.getOffset());
        query.setParameter(Keyword.SIZE.getValue(), pageable.getPageSize());

        // Native counts come back as a driver-dependent numeric type, hence the Number cast;
        // intValue keeps only the low 32 bits of a larger total.
        int totalCount = ((Number) countQuery.getSingleResult()).intValue();
        List<T> resultList = query.getResultList();

        CCPagingResult<T> ccPagingResult = new CCPagingResult<>();
        ccPagingResult.setResult(true);
        // Spring pages are zero-based while the result reports a one-based page: pageNumber 2 with
        // size 20 gives currentPage 3 and offset 40.
        ccPagingResult.setCurrentPage(pageable.getPageNumber() + 1);
        ccPagingResult.setOffset((int) pageable.getOffset());
        ccPagingResult.setSize(pageable.getPageSize());
        ccPagingResult.setData(resultList);
        ccPagingResult.setTotalCount(totalCount);

        return ccPagingResult;
    }

    /**
     * 단일 형식
     *
     * @param name      SqlMapper 쿼리 메서드명
     * @param queryMeta 쿼리 정보
     * @param beanType  BeanType
     * @param <T>       BeanType 지네릭
     * @return CCObjectResult
     */
    public <T> CCObjectResult<T> find(String name, QueryMeta queryMeta, Class<T> beanType) {
        // Built the same way as for findAll, with any LIMIT on offset and size stripped because
        // neither is bound here.
        QueryString queries = getQuery(name, queryMeta);
        String queryStr = queries.getQuery();
        Query query = entityManager.createNativeQuery(queryStr, beanType);
        for (QueryMeta.Param param : queryMeta.getParamList()) {
            Object paramValue = param.getParam();

            if (paramValue == null) {
                continue;
            }

            query.setParameter(param.getKey(), paramValue);
        }
        // getSingleResult throws when the query returns no row or more than one, so a result is
        // only built for exactly one row; the cast is unchecked.
        T result = (T) query.getSingleResult();

        CCObjectResult<T> ccResult = new CCObjectResult<>();
        ccResult.setResult(true);
        ccResult.setData(result);

        return ccResult;
    }

    /**
     * 리스트 형식
     *
     * @param name      SqlMapper 쿼리 메서드명
     * @param queryMeta 쿼리 정보
     * @param beanType  BeanType
     * @param <T>       BeanType 지네릭
     * @return CCListResult
     */
    public <T> CCListResult<T> findAll(String name, QueryMeta queryMeta, Class<T> beanType) {
        QueryString queries = getQuery(name, queryMeta);
        String queryStr = queries.getQuery();
        Query query = entityManager.createNativeQuery(queryStr, beanType);
        for (QueryMeta.Param param : queryMeta.getParamList()) {
            Object paramValue = param.getParam();

            if (paramValue == null) {
                continue;
            }
            query.setParameter(param.getKey(), paramValue);
        }

        // No rows give an empty list, still reported as a successful result.
        List<T> resultList = query.getResultList();

        CCListResult<T> ccResult = new CCListResult<>();
        ccResult.setResult(true);
        ccResult.setData(resultList);
        return ccResult;
    }

    /**
     * The cast makes the call resolve to the QueryMultiMeta overload rather than back to this
     * method.
     */
    public PagingQueryString getPagingQuery(String queryName, QueryMeta queryMeta) {

        if (queryMeta instanceof QueryMultiMeta) {
            return getPagingQuery(queryName, (QueryMultiMeta) queryMeta);
        }

        PagingQueryString pagingQueryString = queryProvider.getPaingOriginQueries(queryName);
        String countQuery = queryProvider.getDefaultCountQuery(queryName);
        // The named condition group is read, every expression name found in it is looked up, and
        // the looked-up texts are substituted back into the group.
        String condGroupQuery = queryProvider.getCondGroupQuery(queryName, queryMeta.getCondGroupName());
        Map<String, String> condQueries = queryProvider.getCondQueries(queryName, getExpNames(condGroupQuery));
        String replacedCondGroupQuery = QueryReplaceUtils.replace(condGroupQuery, condQueries);
        String fromQuery = queryProvider.getFromQuery(queryName);
        // The filled group goes into the WHERE marker of the FROM fragment rather than the select,
        // because the count query reuses that fragment.
        fromQuery = replaceWhere(fromQuery, replacedCondGroupQuery);

        List<String> joinList = queryMeta.getJoinList();

        if (joinList.size() > 0) {

            fromQuery = replaceJoin(queryName, fromQuery, joinList);
        }

        // Sort and column markers are filled on the select only; the count query never carries
        // them.
        String selectQuery = pagingQueryString.getOriginSelectQuery();
        selectQuery = replaceOrder(queryName, queryMeta, selectQuery);
        selectQuery = makeColumnReplace(queryName, queryMeta, selectQuery);
        countQuery = makeCountQuery(queryMeta, countQuery, fromQuery);
        // The finished FROM fragment replaces the FROM marker in the select to form the page
        // query.
        String query = QueryReplaceUtils.replace(selectQuery, Keyword.FROM.getValue(), fromQuery);

        // Markers with no substitute are removed from both texts so no placeholder reaches the
        // database.
        countQuery = removeExp(countQuery);
        query = removeExp(query);

        pagingQueryString.setCountQuery(countQuery);
        pagingQueryString.setQuery(query);

        return pagingQueryString;
    }

    /**
     * Same steps as the single-meta version, but each contained QueryMeta fills the marker named
     * by its own condWhereName in the shared FROM fragment; joins, sort, columns and query type
     * come from the outer meta.
     */
    public PagingQueryString getPagingQuery(String queryName, QueryMultiMeta queryMultiMeta) {
        PagingQueryString pagingQueryString = queryProvider.getPaingOriginQueries(queryName);
        String countQuery = queryProvider.getDefaultCountQuery(queryName);
        String fromQuery = queryProvider.getFromQuery(queryName);

        for (QueryMeta queryMeta : queryMultiMeta.getQueryMetaList()) {
            String condWhereName = queryMeta.getCondWhereName();
            String condGroupQuery = queryProvider.getCondGroupQuery(queryName, condWhereName, queryMeta.getCondGroupName());
            Map<String, String> condQueries = queryProvider.getCondQueries(queryName, getExpNames(condGroupQuery));
            String replacedCondGroupQuery = QueryReplaceUtils.replace(condGroupQuery, condQueries);
            fromQuery = QueryReplaceUtils.replace(fromQuery, condWhereName, replacedCondGroupQuery);
        }
        List<String> joinList = queryMultiMeta.getJoinList();

        if (joinList.size() > 0) {
            fromQuery = replaceJoin(queryName, fromQuery, joinList);
        }

        String selectQuery = pagingQueryString.getOriginSelectQuery();
        selectQuery = replaceOrder(queryName, queryMultiMeta, selectQuery);
        selectQuery = makeColumnReplace(queryName, queryMultiMeta, selectQuery);
        countQuery = makeCountQuery(queryMultiMeta, countQuery, fromQuery);
        String query = QueryReplaceUtils.replace(selectQuery, Keyword.FROM.getValue(), fromQuery);

        countQuery = removeExp(countQuery);
        query = removeExp(query);

        pagingQueryString.setCountQuery(countQuery);
        pagingQueryString.setQuery(query);

        return pagingQueryString;
    }

    /**
     * Builds the text for find and findAll. A non-empty select name picks a named origin query;
     * otherwise the default one is used.
     */
    public QueryString getQuery(String queryName, QueryMeta queryMeta) {

        if (queryMeta instanceof QueryMultiMeta) {

            return getQuery(queryName, (QueryMultiMeta) queryMeta);
        }

        QueryString queryString;

        if (StringUtils.isNotEmpty(queryMeta.getSelectName())) {

            queryString = queryProvider.getOriginQueries(queryName, queryMeta.getSelectName());
        } else {

            queryString = queryProvider.getOriginQueries(queryName);
        }

        String condGroupQuery = queryProvider.getCondGroupQuery(queryName, queryMeta.getCondGroupName());
        Map<String, String> condQueries = queryProvider.getCondQueries(queryName, getExpNames(condGroupQuery));
        String replacedCondGroupQuery = QueryReplaceUtils.replace(condGroupQuery, condQueries);
        String selectQuery = queryString.getOriginSelectQuery();
        String fromQuery = queryProvider.getFromQuery(queryName);

        // FROM is filled before WHERE so that a WHERE marker carried in by the FROM fragment is
        // also replaced; an empty FROM fragment leaves the select as written.
        if (StringUtils.isNotEmpty(fromQuery)) {
            selectQuery = QueryReplaceUtils.replace(selectQuery, Keyword.FROM.getValue(), fromQuery);
        }

        selectQuery = replaceWhere(selectQuery, replacedCondGroupQuery);

        // Each extra condition group fills its own marker: for a group named g the marker is the
        // WHERE keyword value followed by "_g".
        for (String condGroupName : queryMeta.getCondGroupNameList()) {

            String query = queryProvider.getCondGroupQuery(queryName, condGroupName);
            query = QueryReplaceUtils.replace(query, queryProvider.getCondQueries(queryName, getExpNames(query)));
            selectQuery = QueryReplaceUtils.replace(selectQuery, String.format("%s_%s", Keyword.WHERE.getValue(), condGroupName), query);
        }

        List<String> joinList = queryMeta.getJoinList();

        if (joinList.size() > 0) {

            selectQuery = replaceJoin(queryName, selectQuery, joinList);
        }

        selectQuery = replaceOrder(queryName, queryMeta, selectQuery);
        selectQuery = makeColumnReplace(queryName, queryMeta, selectQuery);
        selectQuery = removeExp(selectQuery);

        // Find and findAll never bind offset or size, so a LIMIT on those two parameters is
        // removed; the three patterns cover the spacing variants around the comma and match
        // case-insensitively.
        if (selectQuery.toLowerCase().contains(Keyword.LIMIT.getValue())) {

            selectQuery = selectQuery.replaceAll(String.format("(?i)%s :%s, :%s", Keyword.LIMIT.getValue(), Keyword.OFFSET.getValue(), Keyword.SIZE.getValue()), "");
            selectQuery = selectQuery.replaceAll(String.format("(?i)%s :%s ,:%s", Keyword.LIMIT.getValue(), Keyword.OFFSET.getValue(), Keyword.SIZE.getValue()), "");
            selectQuery = selectQuery.replaceAll(String.format("(?i)%s :%s , :%s", Keyword.LIMIT.getValue(), Keyword.OFFSET.getValue(), Keyword.SIZE.getValue()), "");
        }

        queryString.setQuery(selectQuery);

        return queryString;
    }

    /**
     * A non-empty condition replaces the WHERE marker directly; an empty one goes through the
     * four-argument replace, whose handling of it lives in QueryReplaceUtils.
     */
    private String replaceWhere(String source, String replace) {

        if (StringUtils.isNotEmpty(replace)) {

            source = QueryReplaceUtils.replace(source, Keyword.WHERE.getValue(), replace);
        } else {

            source = QueryReplaceUtils.replace(source, Keyword.WHERE.getValue(), Keyword.WHERE.getValue(), replace);
        }

        return source;
    }

    /**
     * Same steps as the QueryMeta version, except that each contained QueryMeta fills its own
     * condWhereName marker and no extra condition-group list is processed.
     */
    public QueryString getQuery(String queryName, QueryMultiMeta queryMultiMeta) {
        QueryString queryString;

        if (StringUtils.isNotEmpty(queryMultiMeta.getSelectName())) {

            queryString = queryProvider.getOriginQueries(queryName, queryMultiMeta.getSelectName());
        } else {
            queryString = queryProvider.getOriginQueries(queryName);

        }

        String selectQuery = queryString.getOriginSelectQuery();
        String fromQuery = queryProvider.getFromQuery(queryName);

        if (StringUtils.isNotEmpty(fromQuery)) {
            selectQuery = QueryReplaceUtils.replace(selectQuery, Keyword.FROM.getValue(), fromQuery);
        }

        for (QueryMeta queryMeta : queryMultiMeta.getQueryMetaList()) {
            String condWhereName = queryMeta.getCondWhereName();
            String condGroupQuery = queryProvider.getCondGroupQuery(queryName, condWhereName, queryMeta.getCondGroupName());
            Map<String, String> condQueries = queryProvider.getCondQueries(queryName, getExpNames(condGroupQuery));
            String replacedCondGroupQuery = QueryReplaceUtils.replace(condGroupQuery, condQueries);
            selectQuery = QueryReplaceUtils.replace(selectQuery, condWhereName, replacedCondGroupQuery);
        }

        List<String> joinList = queryMultiMeta.getJoinList();

        if (joinList.size() > 0) {

            selectQuery = replaceJoin(queryName, selectQuery, joinList);
        }

        selectQuery = replaceOrder(queryName, queryMultiMeta, selectQuery);
        selectQuery = makeColumnReplace(queryName, queryMultiMeta, selectQuery);
        selectQuery = removeExp(selectQuery);

        if (selectQuery.toLowerCase().contains(Keyword.LIMIT.getValue())) {

            selectQuery = selectQuery.replaceAll(String.format("(?i)%s :%s, :%s", Keyword.LIMIT.getValue(), Keyword.OFFSET.getValue(), Keyword.SIZE.getValue()), "");
            selectQuery = selectQuery.replaceAll(String.format("(?i)%s :%s ,:%s", Keyword.LIMIT.getValue(), Keyword.OFFSET.getValue(), Keyword.SIZE.getValue()), "");
            selectQuery = selectQuery.replaceAll(String.format("(?i)%s :%s , :%s", Keyword.LIMIT.getValue(), Keyword.OFFSET.getValue(), Keyword.SIZE.getValue()), "");
        }

        queryString.setQuery(selectQuery);

        return queryString;
    }

    private String makeColumnReplace(String queryName, QueryMeta queryMeta, String query) {
        List<String> allColumns = queryProvider.getColumnNames(queryName);
        List<String> selectedColumns = queryMeta.getColumns();

        // When both lists are empty the COLUMN marker is left untouched here.
        if (allColumns.size() > 0 || selectedColumns.size() > 0) {
            StringBuilder columnValues = new StringBuilder();
            // Only columns both known to the provider and requested by the meta get their real
            // expression; each entry carries its own leading comma.
            Collection<String> interColumns = CollectionUtils.intersection(allColumns, selectedColumns);

            List<String> copyAllColumns = new ArrayList<>(allColumns);
            for (String interColumn : interColumns) {
                copyAllColumns.remove(interColumn);

                String columnValue = queryProvider.getColumnValue(queryName, interColumn);
                columnValues.append(", ").append(columnValue);
            }

            // Known columns that were not selected are emitted as null under their own name, so
            // every known column stays in the row: known a, b, c with selected b gives ", <value
            // of b>, null AS a, null AS c". Known columns empty but selected non-empty gives an
            // empty replacement.
            for (String copyAllColumn : copyAllColumns) {

                columnValues.append(", null AS ").append(copyAllColumn);
            }
            query = QueryReplaceUtils.replace(query, Keyword.COLUMN.getValue(), columnValues.toString());
        }
        return query;
    }

    /**
     * Appends the FROM fragment to the provider's default count prefix. For GROUP the whole text
     * becomes a derived table WRAP, and the count is over the inner rows with a non-null AS_CNT
     * value. Any other type returns the prefix unchanged.
     */
    private String makeCountQuery(QueryMeta queryMeta, String defaultCountQuery, String fromQuery) {

        switch (queryMeta.getQueryType()) {
            case NORMAL:
                defaultCountQuery += fromQuery;
                break;
            case GROUP:
                defaultCountQuery += fromQuery;
                defaultCountQuery = "SELECT COUNT(WRAP." + Keyword.AS_CNT.getValue() + ") as " + Keyword.AS_CNT.getValue() + " FROM (" + defaultCountQuery + ") AS WRAP";
                break;
            default:
                break;
        }
        return defaultCountQuery;
    }

    /**
     * A field sort replaces the meta's joined sort string with the provider's named sort query.
     */
    private String replaceOrder(String queryName, QueryMeta queryMeta, String refSelectQuery) {
        String stringJoinSortOrder = queryMeta.getStringJoinSortOrder();

        if (queryMeta.isFieldSort()) {
            stringJoinSortOrder = queryProvider.getOrderSortQuery(queryName, queryMeta.getOrderSortName());
        }

            String keywordOrderSort = Keyword.ORDER_SORT.getValue();

            // With a sort, the provider fills the ORDER_SORT marker. Without one, if the marker is
            // present, String.replace drops every exact-case "ORDER BY" in the text along with the
            // marker, so no bare ORDER BY is left.
            if (StringUtils.isNotEmpty(stringJoinSortOrder)) {
                refSelectQuery = queryProvider.replaceOrderSort(refSelectQuery, stringJoinSortOrder);
            } else if (queryProvider.contains(refSelectQuery, keywordOrderSort)) {
                refSelectQuery = refSelectQuery.replace("ORDER BY", "");
                refSelectQuery = QueryReplaceUtils.replace(refSelectQuery, keywordOrderSort, "");
            }

        return refSelectQuery;
    }

    private String makeCountQuery(String queryName, String fromQuery, QueryMeta queryMeta) {
        String countQuery = queryProvider.getDefaultCountQuery(queryName);

        switch (queryMeta.getQueryType()) {
            case NORMAL:
                countQuery += fromQuery;
                break;
            case GROUP:
                countQuery += fromQuery;
                countQuery = "SELECT COUNT(WRAP." + Keyword.AS_CNT + ") as " + Keyword.AS_CNT + " FROM (" + countQuery + ") AS WRAP";
                break;
            default:
                break;
        }

        return countQuery;
    }

    /**
     * Each match's first group names a marker that is replaced with nothing; the matcher walks the
     * original text while replacements build up in the returned string.
     */
    private String removeExp(String query) {

        Pattern pattern = Pattern.compile(QueryReplaceUtils.DEFAULT_REGEX);
        Matcher matcher = pattern.matcher(query);

        while (matcher.find()) {
            String condName = matcher.group(1);
            query = QueryReplaceUtils.replace(query, condName, "");
        }

        return query;
    }

    /**
     * Names come back in match order, duplicates included; they are the expression keys looked up
     * through the provider.
     */
    private List<String> getExpNames(String query) {

        List<String> expList = new ArrayList<>();
        Pattern pattern = Pattern.compile(QueryReplaceUtils.DEFAULT_REGEX);
        Matcher matcher = pattern.matcher(query);

        while (matcher.find()) {
            String expName = matcher.group(1);
            expList.add(expName);
        }

        return expList;
    }

    /**
     * Joins are looked up by name and concatenated with a leading space each, so joins [x, y] give
     * " <join x> <join y>", which then replaces the JOIN marker.
     */
    private String replaceJoin(String queryName, String query, List<String> joinList) {

        StringBuilder joinValue = new StringBuilder();

        for (String join : joinList) {

            joinValue.append(" ").append(queryProvider.getJoinValue(queryName, join));
        }

        return QueryReplaceUtils.replace(query, Keyword.JOIN.getValue(), joinValue.toString());
    }
}
