/*
 * Carries the status part of an API response (a success flag, a message and an error code), each
 * marked with the CommonResult JSON view so it serializes under that view and any view extending
 * it. Callers get instances from the static factories for common outcomes, from the Builder, which
 * turns an arbitrary result value into success or failure, or through the CommonResult setters.
 */
package syravio.common;

import com.fasterxml.jackson.annotation.JsonView;

public class CCResult implements CommonResult {

    @JsonView(CCJsonView.CommonResult.class)
    private boolean result;

    @JsonView(CCJsonView.CommonResult.class)
    private String message = "";

    @JsonView(CCJsonView.CommonResult.class)
    private int errorCode;

    public boolean isResult() {
        return result;
    }

    @Override
    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public boolean getResult() {
        return result;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public CCResult() {
        super();
    }

    // result 가 null, 0, false 이면 실패로 처리
    public CCResult(CCResult.Builder builder) {
        // Any other value counts as success: a Long 0L, an empty string or Integer 5 all take the
        // success branch, while setResult(0) with fail message "X" gives result=false and message
        // "X".
        if(builder.result == null || (builder.result instanceof Integer && (Integer)builder.result == 0) || (builder.result instanceof Boolean && !(Boolean)builder.result)) {
            this.result = false;
            // If no fail or success message was set on the builder, the message is null here,
            // unlike the empty default of the no-arg constructor.
            this.message = builder.failMessage;
        } else {
            this.result = true;
            this.message = builder.successMessage;
        }

        // Copied in both branches; it is 0 unless the builder set it.
        this.errorCode = builder.errorCode;
    }

    public static CCResult ok() {
        CCResult ccResult = new CCResult();
        ccResult.setResult(true);
        return ccResult;
    }

    public static CCResult dataNotFound() {
        CCResult ccResult = new CCResult();
        ccResult.setResult(false);
        ccResult.setMessage(Constants.MSG_DATA_IS_NONE);
        return ccResult;
    }

    /**
     * The message is whatever e.getMessage() returns, which can be null for exceptions created
     * without one.
     */
    public static CCResult exceptionSimpleMsg(Exception e) {
        CCResult ccResult = new CCResult();
        ccResult.setResult(false);
        ccResult.setMessage(e.getMessage());
        return ccResult;
    }

    public static CCResult requireParam() {
        CCResult ccResult = new CCResult();
        ccResult.setResult(false);
        ccResult.setMessage(Constants.MSG_REQUIRED_PARAM_IS_NONE);
        return ccResult;
    }

    /**
     * Collects raw inputs only; nothing is evaluated until build() passes the builder to the
     * CCResult constructor, so the setters may be chained in any order.
     */
    public static class Builder {
        private Object result;
        private String successMessage;
        private String failMessage;
        private int errorCode;

        public Builder setResult(Object result) {
            this.result = result;
            return this;
        }

        public Builder setSuccessMessage(String successMessage) {
            this.successMessage = successMessage;
            return this;
        }

        public Builder setFailMessage(String failMessage) {
            this.failMessage = failMessage;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public CCResult build() {
            return new CCResult(this);
        }
    }

}
