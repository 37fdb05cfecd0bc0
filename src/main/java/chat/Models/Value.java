/*
 * Describes one chat group entry as six public strings with matching getters and no setters.
 */
package chat.Models;

import androidx.annotation.Keep;

@Keep
public class Value {

    /**
     * Arguments map in order to id, group_name, group_link, group_category, device_id and
     * other_id; the camel-case parameters device_Id and otherId land in the snake-case fields.
     */
    public Value(String id, String group_name, String group_link, String group_category, String device_Id, String otherId) {
        this.id = id;
        this.group_name = group_name;
        this.group_link = group_link;
        this.group_category = group_category;
        this.device_id = device_Id;
        this.other_id = otherId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getGroup_category() {
        return group_category;
    }

    public String getGroup_link() {
        return group_link;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getId() {
        return id;
    }

    public String getOther_id() {
        return other_id;
    }

    /**
     * The fields are public and non-final, so other code can change them directly, bypassing the
     * getters.
     */
    public String id;
    public String group_name;
    public String group_link;
    public String group_category;
    public String device_id;
    public String other_id;
}
