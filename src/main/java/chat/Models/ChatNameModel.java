/*
 * Holds a single device id string, read only through its getter; the no-argument constructor
 * leaves it null.
 */
package chat.Models;

import androidx.annotation.Keep;

@Keep
public class ChatNameModel {

    String deviceid;

    public ChatNameModel(String dvId) {
        this.deviceid = dvId;
    }

    public ChatNameModel() {

    }

    public String getDeviceid() {
        return deviceid;
    }
}
