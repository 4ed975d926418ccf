// Stand-in for media.MediaEvents (outside code that is not in the tree): the IAB Open Measurement SDK's media (video) events of a session. The OM SDK is not in this build, so none is ever made; only the type is here.
package media;

public abstract class MediaEvents {
}
