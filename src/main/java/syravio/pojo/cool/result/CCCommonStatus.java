/*
 * Lists common failure statuses, each carrying a numeric error code, and turns one into a failed
 * CCResult through makeResult.
 */
package syravio.pojo.cool.result;

import syravio.common.CCResult;

public enum CCCommonStatus {

    UNAUTHORIZED(401),
    INDEXING_FAIL(4001),
    DUPLICATE_DATA(4002);

    private int val;

    CCCommonStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /**
     * The fail message is the constant's name, so DUPLICATE_DATA gives error code 4002 and message
     * "DUPLICATE_DATA".
     */
    public CCResult makeResult() {
        return new CCResult.Builder()
                .setErrorCode(getVal())
                .setFailMessage(toString())
                .build();
    }
}
