// Stand-in for a mapping function of an outside library folded into the app; the files call none of
// its members.
package app.mapping;

public class ItemMapper {
}
