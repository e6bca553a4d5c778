package app.model;

/**
 * Element type of VideoList.items; it declares no fields of its own.
 */
public class Item {
}
