/*
 * A read-only success flag, extended by CommonResult.
 */
package syravio.common;

public interface SimpleResult {

    boolean getResult();

}
