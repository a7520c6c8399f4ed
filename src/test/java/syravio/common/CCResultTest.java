/*
 * Checks how CCResult decides success and which fields each Jackson view writes. The builder test
 * shows that null, 0 and false count as failure, which takes the fail message and error code,
 * while 1, true and a string count as success. The status tests show both status factories
 * producing failures whose message is the constant's name. The view test pins the field order
 * along with the default empty message and zero error code.
 */
package syravio.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import syravio.pojo.cool.result.CCCommonStatus;
import syravio.pojo.cool.result.CCLicense;

class CCResultTest {

    private static CCResult build(Object result) {
        // Every case gets the same messages and error code, so only the result argument decides
        // which of them appears.
        return new CCResult.Builder().setResult(result).setSuccessMessage("ok").setFailMessage("no").setErrorCode(7).build();
    }

    @Test
    void builderFailsOnNullZeroOrFalse() {
        for (Object failing : new Object[] {null, 0, false}) {
            CCResult result = build(failing);
            assertFalse(result.getResult());
            assertEquals("no", result.getMessage());
            assertEquals(7, result.getErrorCode());
        }
        for (Object passing : new Object[] {1, true, "x"}) {
            CCResult result = build(passing);
            assertTrue(result.getResult());
            assertEquals("ok", result.getMessage());
        }
    }

    @Test
    void statusesMakeFailuresWithTheirCode() {
        CCResult unauthorized = CCCommonStatus.UNAUTHORIZED.makeResult();
        assertFalse(unauthorized.getResult());
        assertEquals(401, unauthorized.getErrorCode());
        assertEquals("UNAUTHORIZED", unauthorized.getMessage());

        // CCLicense builds its result through a static factory that takes the nested Status enum,
        // whereas a CCCommonStatus constant builds its own result.
        CCResult expired = CCLicense.makeResult(CCLicense.Status.LICENSE_EXPIRED);
        assertFalse(expired.getResult());
        assertEquals(5008, expired.getErrorCode());
        assertEquals("LICENSE_EXPIRED", expired.getMessage());
    }

    @Test
    void viewsChooseTheFieldsWritten() throws Exception {
        CCPagingResult<String> paging = new CCPagingResult<>();
        paging.setResult(true);
        paging.setData(List.of("a", "b"));
        paging.setCurrentPage(2);
        paging.setOffset(2);
        paging.setSize(2);
        paging.setTotalCount(5);
        ObjectMapper mapper = new ObjectMapper();

        // message is written as an empty string and errorCode as 0 although neither was set, and
        // the CCResult fields come before those of the subclasses.
        assertEquals("{\"result\":true,\"message\":\"\",\"errorCode\":0,\"data\":[\"a\",\"b\"],"
                        + "\"currentPage\":2,\"offset\":2,\"size\":2,\"totalCount\":5}",
                mapper.writerWithView(CCJsonView.CCPagingResult.class).writeValueAsString(paging));
        // The CommonResult view drops data and the paging fields, leaving only the three CCResult
        // fields.
        assertEquals("{\"result\":true,\"message\":\"\",\"errorCode\":0}",
                mapper.writerWithView(CCJsonView.CommonResult.class).writeValueAsString(paging));
    }
}
