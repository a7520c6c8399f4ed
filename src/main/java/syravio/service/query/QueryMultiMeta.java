/*
 * Combines several QueryMeta objects. Its parameter list is rebuilt from the children, so
 * parameters added to this object itself with setParameter are not returned.
 */
package syravio.service.query;

import java.util.ArrayList;
import java.util.List;

public class QueryMultiMeta extends QueryMeta {

    private List<QueryMeta> queryMetaList = new ArrayList<>();

    public void addQueryMeta(QueryMeta queryMeta) {
        queryMetaList.add(queryMeta);
    }

    public List<QueryMeta> getQueryMetaList() {
        return queryMetaList;
    }

    public void setQueryMetaList(List<QueryMeta> queryMetaList) {
        this.queryMetaList = queryMetaList;
    }

    /**
     * Builds a new list on each call, in child order and then each child's own order. Adding to
     * the returned list changes nothing stored.
     */
    @Override
    public List<Param> getParamList() {
        List<Param> allParamList = new ArrayList<>();
        for (QueryMeta queryMeta : queryMetaList) {
            allParamList.addAll(queryMeta.getParamList());
        }
        return allParamList;
    }
}
