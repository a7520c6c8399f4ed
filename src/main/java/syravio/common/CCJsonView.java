package syravio.common;

/**
 * Jackson views follow inheritance, so a field tagged with a parent view is also written under
 * every child view here.
 */
public class CCJsonView {

    /**
     * 서버에서 일반적으로 활용되는 API 용 Result
     */
    public interface CommonResult {}

    /**
     * Object의 결과값을 전달하는 용도 Result
     */
    public interface CCObjectResult extends CommonResult {}

    /**
     * List의 결과값을 전달하는 용도 Result
     */
    public interface CCListResult extends CommonResult {}

    /**
     * Paging 요청에 대한 결과값을 전달하는 용도 Result
     */
    public interface CCPagingResult extends CCListResult {}

}
