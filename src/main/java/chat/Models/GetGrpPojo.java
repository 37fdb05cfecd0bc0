/*
 * Pairs a list of Value group entries with an integer total count, both public and settable. The
 * count is set separately from the list, so nothing here keeps it equal to the list's size.
 */
package chat.Models;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetGrpPojo {

    public GetGrpPojo(List<Value> value, int total_count) {
        this.value = value;
        this.total_count = total_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public List<Value> getValue() {
        return value;
    }

    public void setTotalCount(int totalCount) {
        this.total_count = totalCount;
    }

    public void setValue(List<Value> value) {
        this.value = value;
    }

    public int total_count;
    public List<Value> value = null;

}
