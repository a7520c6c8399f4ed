/*
 * A Spring Security authentication failure that carries a CCResult; the exception message is
 * copied from the result's message at construction, so a later setCcResult does not change
 * getMessage().
 */
package syravio.pojo.cool;

import syravio.common.CCResult;

import org.springframework.security.core.AuthenticationException;

public class CoolBadCredentialsException extends AuthenticationException {

    private CCResult ccResult;

    public CCResult getCcResult() {
        return ccResult;
    }

    public void setCcResult(CCResult ccResult) {
        this.ccResult = ccResult;
    }

    /**
     * A null ccResult throws NullPointerException before the field is set.
     */
    public CoolBadCredentialsException(CCResult ccResult) {
        super(ccResult.getMessage());
        this.ccResult = ccResult;
    }

    public CoolBadCredentialsException(CCResult ccResult, Throwable t) {
        super(ccResult.getMessage(), t);
        this.ccResult = ccResult;
    }

}
