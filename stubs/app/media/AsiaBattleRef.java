// Stand-in for the media player's MediaLoadData (an outside library folded into the app, under the
// name the files give it): the kind of data a load brought.
package app.media;

public class AsiaBattleRef {
    public final int dataType;

    public AsiaBattleRef(int dataType) {
        this.dataType = dataType;
    }
}
