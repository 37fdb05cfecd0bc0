package chat.Models;

import androidx.annotation.Keep;

@Keep
public class AddGrpResponseModel {

    /**
     * "true" when the group was stored, "false" otherwise; msg tells the user which.
     */
    public String status;
    public String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AddGrpResponseModel{status='" + status + "', msg='" + msg + "'}";
    }
}
