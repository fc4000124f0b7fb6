// Stand-in for the Dropbox SDK's thumbnail mode.
package b.b.a.b0.h;

public enum f0 {
    STRICT, BESTFIT
}
