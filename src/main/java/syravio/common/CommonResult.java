/*
 * Adds message, error-code and status setters to the read-only result flag of SimpleResult;
 * CCResult implements it.
 */
package syravio.common;

public interface CommonResult extends SimpleResult {

    String getMessage();

    void setResult(boolean result);

    void setMessage(String message);

    void setErrorCode(int errorCode);

    int getErrorCode();
}
