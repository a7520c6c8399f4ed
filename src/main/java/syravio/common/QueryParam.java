/*
 * Holds a search query q, its type qt and a field qf as mutable strings. Only q and qt belong to
 * SearchableParam, so qf is reachable only through QueryParam itself.
 */
package syravio.common;

public class QueryParam implements SearchableParam {

    // query
    private String q;

    // query type
    private String qt;

    // query field
    private String qf;

    /**
     * All three fields stay null until set.
     */
    public QueryParam() {

    }

    public QueryParam(String q, String qt) {
        this.q = q;
        this.qt = qt;
    }

    public QueryParam(String q, String qt, String qf) {
        this.q = q;
        this.qt = qt;
        this.qf = qf;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public String getQf() {
        return qf;
    }

    public void setQf(String qf) {
        this.qf = qf;
    }
}
