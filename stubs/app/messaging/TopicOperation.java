// Stand-in for Firebase Messaging's TopicOperation (an outside library folded into the app): an
// operation ("S" subscribe, "U" unsubscribe) on a topic, kept as "operation!topic".
package app.messaging;

public class TopicOperation {
    public final String operation;
    public final String topic;
    public final String serialized;

    public TopicOperation(String operation, String topic) {
        this.operation = operation;
        this.topic = topic;
        this.serialized = operation + "!" + topic;
    }
}
