/*
 * Holds a query template as read from the provider, alongside the finished text that the getQuery
 * methods set after filling its markers.
 */
package syravio.service.query;

public class QueryString {

    private String originSelectQuery;
    private String query;

    public String getOriginSelectQuery() {
        return originSelectQuery;
    }

    public void setOriginSelectQuery(String originSelectQuery) {
        this.originSelectQuery = originSelectQuery;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
