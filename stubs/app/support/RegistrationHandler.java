// Stand-in for Firebase Messaging's registration RPC (an outside library folded into the app); the
// files call none of its members.
package app.support;

public class RegistrationHandler {
}
