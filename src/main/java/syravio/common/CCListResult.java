/*
 * Adds a list payload to CCResult, written only under the CCListResult view or a view that extends
 * it.
 */
package syravio.common;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonView;

public class CCListResult<T> extends CCResult {

    @JsonView(CCJsonView.CCListResult.class)
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
