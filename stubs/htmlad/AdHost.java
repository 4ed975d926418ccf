// Stand-in for a piece of an HTML ad SDK folded into the code under the name it gives it; ads load
// nothing here.
// The screen that shows an HTML ad.
package htmlad;

public interface AdHost {
}
