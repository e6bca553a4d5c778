package app.model;

import java.util.ArrayList;
import java.util.List;

public class VideoList {
    /**
     * Starts as an empty list, so items is never null unless it is replaced.
     */
    @d.e.d.z.b_2("list")
    public List<Item> items = new ArrayList<>();
}
