/*
 * Holds one page of rows and its position. In QueryServiceTest, page index 1 of size 2 over 5 rows
 * gives currentPage 2 (one-based), offset 2 (index of the first row), size 2 and totalCount 5
 * (rows across all pages). These four fields are written only under the CCPagingResult view.
 */
package syravio.common;

import com.fasterxml.jackson.annotation.JsonView;

public class CCPagingResult<T> extends CCListResult<T> {

    @JsonView(CCJsonView.CCPagingResult.class)
    private int currentPage;

    @JsonView(CCJsonView.CCPagingResult.class)
    private int offset;

    @JsonView(CCJsonView.CCPagingResult.class)
    private int size;

    @JsonView(CCJsonView.CCPagingResult.class)
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
