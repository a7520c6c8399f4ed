/*
 * Exposes the q and qt getter and setter pairs that QueryParam implements.
 */
package syravio.common;

public interface SearchableParam {

    String getQ();

    void setQ(String q);

    String getQt();

    void setQt(String qt);
}
