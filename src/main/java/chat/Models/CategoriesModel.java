/*
 * Holds one category tile's name and picture address, both set once in the constructor and only
 * read afterwards.
 */
package chat.Models;

import androidx.annotation.Keep;

@Keep
public class CategoriesModel {

    String image_name;

    String image_url;

    public CategoriesModel(String image_name, String image_url) {
        this.image_name = image_name;
        this.image_url = image_url;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getImage_url() {
        return image_url;
    }
}
