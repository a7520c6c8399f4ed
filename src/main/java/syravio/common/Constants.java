/*
 * Holds shared constants: HTTP content-type header values, Korean user-facing result messages (two
 * of them used by the CCResult factories), field-name strings of which result, errorCode and
 * message match CCResult's properties, negative invalid-id sentinels, and an enum mapping delete
 * states to integers.
 */
package syravio.common;

public class Constants {

    // 기본 header 정보 (시작)
    public static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String CONTENT_TYPE_APPLICATION_FORM = "application/x-www-form-urlencoded";
    // 기본 header 정보 (끝)

    // 기본 Result 값 응답 (시작)
    public static final String MSG_DATA_IS_NONE = "데이터가 없습니다";
    public static final String MSG_REQUIRED_PARAM_IS_NONE = "필수요소가 없습니다";
    public static final String MSG_REQUIRED_PARAM_IS_NONE_AND_LENGTH2 = "필수요소가 없거나 2자 이상 입력이 필요합니다";
    public static final String MSG_ERROR_HASHMAP_TO_JSON = "HashMap을 json문자열로 변환하던중 예외 발생";
    public static final String MSG_ERROR_LIST_TO_JSON = "List를 json문자열로 변환하던중 예외 발생";
    public static final String MSG_ERROR_STRING_TO_INTEGER = "String을 숫자로 변환하던중 예외 발생";
    public static final String MSG_ERROR_STRING_TO_DATE = "Date 형식으로 바꿀수 없는 값입니다";
    public static final String MSG_IT_IS_NOT_ARRAY = "배열이 아닙니다";
    public static final String MSG_IT_IS_NOT_OBJECT = "오브젝트가 아닙니다";
    /**
     * The quoted text inside this message repeats CONTENT_TYPE_APPLICATION_JSON, so changing the
     * header constant means changing this message too; the same holds for the form message below.
     */
    public static final String MSG_CONTENT_TYPE_APPLICATION_JSON = "Content-Type이 \"application/json\"이 아닙니다";
    public static final String MSG_CONTENT_TYPE_APPLICATION_FORM = "Content-Type이 \"application/x-www-form-urlencoded\"이 아닙니다";
    public static final String MSG_UNIFIED_ACCOUNT_DATA_IS_NONE = "통합계정 결과 없음";
    public static final String MSG_EXIST_MEMBER = "이미 존재하는 사용자 입니다";
    public static final String MSG_GROUP_IS_NOT_EMPTY = "하위 클럽와 사용자를 먼저 삭제해주시기 바랍니다";
    // 기본 Result 값 응답 (끝)

    // 기본 Entity 필드 (시작)
    public static final String RESULT = "result";
    public static final String SUCCESS = "success";
    public static final String ERROR_CODE = "errorCode";
    public static final String MESSAGE = "message";
    // 기본 Entity 필드 (끝)

    public static final int INVALID_ID = -1;
    public static final int INVALID_NO = -1;

    /**
     * The stored integers differ from the ordinals: PUBLISH has ordinal 0 but val 1, and DELETE
     * has ordinal 1 but val 0, so compare with getVal() rather than ordinal().
     */
    public enum DeleteStatus {
        PUBLISH(1), DELETE(0);

        private int val;

        DeleteStatus(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

}
