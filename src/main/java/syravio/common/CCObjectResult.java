/*
 * Wraps a single payload in a success result: the inherited result, message and errorCode fields
 * carry the status, and data is serialized only under the CCObjectResult JSON view, which also
 * includes the inherited fields because that view extends CommonResult.
 */
package syravio.common;

import com.fasterxml.jackson.annotation.JsonView;

public class CCObjectResult<T> extends CCResult {

    @JsonView(CCJsonView.CCObjectResult.class)
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The message stays the inherited empty string and errorCode stays 0.
     */
    public static <T>CCObjectResult setSimpleData(T data) {
        CCObjectResult<T> result = new CCObjectResult<>();
        result.setResult(true);
        result.setData(data);
        return result;
    }

    // 성공 결과에 data 를 담아 CCResult 타입으로 반환
    public static <T>CCResult setBaseSimpleData(T data) {
        CCObjectResult<T> result = new CCObjectResult<>();
        result.setResult(true);
        result.setData(data);
        return result;
    }
}
