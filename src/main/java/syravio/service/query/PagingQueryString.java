/*
 * Adds to QueryString the FROM part and the count queries needed for paged reads.
 * QueryProvider.getPaingOriginQueries fills only the origin select and from fields, so the two
 * count fields stay null until set through their setters.
 */
package syravio.service.query;

public class PagingQueryString extends QueryString {

    private String originFromQuery;

    private String originCountQuery;

    private String countQuery;

    public String getOriginFromQuery() {
        return originFromQuery;
    }

    public void setOriginFromQuery(String originFromQuery) {
        this.originFromQuery = originFromQuery;
    }

    public String getOriginCountQuery() {
        return originCountQuery;
    }

    public void setOriginCountQuery(String originCountQuery) {
        this.originCountQuery = originCountQuery;
    }

    public String getCountQuery() {
        return countQuery;
    }

    public void setCountQuery(String countQuery) {
        this.countQuery = countQuery;
    }
}
