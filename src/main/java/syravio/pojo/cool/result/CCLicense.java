/*
 * Groups license and DNS failure statuses, with codes 5001 to 5012, and offers a static factory
 * that turns one status into a failed CCResult.
 */
package syravio.pojo.cool.result;

import syravio.common.CCResult;

public class CCLicense {

    public enum Status {
        AUTH_FAILED(5001),
        DNS_IS_ALREADY_IN_USE(5002),
        LINK_ROUTE53_FAILED(5003),
        DNS_DB_INSERT_FAILED(5004),
        LICENSE_NOT_EXIST(5005),
        LICENSE_CANCELED(5006),
        LICENSE_PERIOD_CHECK(5007),
        LICENSE_EXPIRED(5008),
        COMPANY_NOT_EXIST(5009),
        NO_PARAM(5010),
        FAIL_DECRYPT(5011),
        NOT_VALID_LICENSE(5012);

        private int val;

        Status(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    /**
     * Works like CCCommonStatus.makeResult: the code comes from getVal and the message is the
     * constant name, so LICENSE_EXPIRED gives 5008 and "LICENSE_EXPIRED".
     */
    public static CCResult makeResult(Status status) {
        return new CCResult.Builder()
                .setErrorCode(status.getVal())
                .setFailMessage(status.toString())
                .build();
    }

}
