/*
 * Holds a chat group's display name and image URL, read by the group list adapter; @Keep stops
 * shrinkers removing it.
 */
package chat.Models;

import androidx.annotation.Keep;

@Keep
public class ChatGroupNamesModl {

    String group_name;

    String image_url;

    public String getImage_url() {
        return image_url;
    }

    public ChatGroupNamesModl(String group_name, String image) {
        this.group_name = group_name;
        this.image_url = image;
    }


    public String getGroup_name() {
        return group_name;
    }

}
