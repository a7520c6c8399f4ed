/*
 * A read-only total-point reply, in which getTotalPoint gives 1500 for member 7 in
 * AuthServiceTest.
 */
package syravio.pojo.cool;

public class TotalPointResult {

    private String result;

    private String message;

    private int totalPoint;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalPoint() {
        return totalPoint;
    }
}
