// Stand-in for the media player's LoadEventInfo (an outside library folded into the app, under the
// name the files give it); the files call none of its members.
package app.media;

public class EquipmentListAdapter {
}
