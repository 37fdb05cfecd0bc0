/*
 * Data holder for one chat message. Firebase setValue turns its public fields and getters into
 * child keys, and the activity's listener reads those same keys back by name. @Keep stops code
 * shrinking from renaming these members.
 */
package chat;

import androidx.annotation.Keep;

@Keep
public class ChatScreenModels {
    @Keep
    public String name, msg, id, timestamp, mediatype;

    @Keep
    public ChatScreenModels() {
    }

    @Keep
    public ChatScreenModels(String name, String msg, String id, String timestamp, String mediatype) {
        this.name = name;
        this.msg = msg;
        this.id = id;
        this.timestamp = timestamp;
        this.mediatype = mediatype;
    }

    @Keep
    public String getId() {
        return id;
    }

    @Keep
    public String getMediatype() {
        return mediatype;
    }

    @Keep
    public String getMsg() {
        return msg;
    }

    @Keep
    public String getName() {
        return name;
    }

    @Keep
    public String getTimestamp() {
        return timestamp;
    }
}
