// Stand-in for the Dropbox SDK's thumbnail size.
package b.b.a.b0.h;

public enum g0 {
    W64H64, W1024H768
}
