/*
 * Adds a passwdExpires string to the fields of CoolidResult; the value is stored as given, without
 * parsing.
 */
package syravio.pojo.cool;

public class ChangePasswordCoolidResult extends CoolidResult {

    private String passwdExpires;

    public String getPasswdExpires() {
        return passwdExpires;
    }

    public void setPasswdExpires(String passwdExpires) {
        this.passwdExpires = passwdExpires;
    }
}
