// Stand-in for adsession.AdSession (outside code that is not in the tree): the IAB Open Measurement SDK's ad session. The OM SDK is not in this build (the Lorlevik SDK runs with Open Measurement off), so no session is ever made; only the type is here.
package adsession;

public abstract class AdSession {
}
