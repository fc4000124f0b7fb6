// Stand-in for the Dropbox SDK's thumbnail format.
package b.b.a.b0.h;

public enum e0 {
    JPEG, PNG
}
