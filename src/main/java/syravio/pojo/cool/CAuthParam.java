/*
 * Adds a code field to the client fields of CAuthDefault.
 */
package syravio.pojo.cool;

public class CAuthParam extends CAuthDefault {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
