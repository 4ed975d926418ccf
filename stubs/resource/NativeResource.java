// Stand-in for a media library resource that must be released once (a native decoder or surface).
package resource;

public interface NativeResource {
    void release();
}
