// Stand-in for the value type of an outside library's mapping function, folded into the app.
package app.mapping;

public class MappedItem {
}
