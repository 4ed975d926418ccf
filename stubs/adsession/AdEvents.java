// Stand-in for adsession.AdEvents (outside code that is not in the tree): the IAB Open Measurement SDK's ad events of a session. The OM SDK is not in this build, so none is ever made; only the type is here.
package adsession;

public abstract class AdEvents {
}
