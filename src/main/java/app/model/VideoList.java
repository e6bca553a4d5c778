/*
 * Gson target whose JSON "list" array fills items, which starts out empty.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class VideoList {
    @com.google.gson.annotations.SerializedName("list")
    public List<Item> items = new ArrayList<>();
}
