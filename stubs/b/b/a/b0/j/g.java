// Stand-in for the Dropbox SDK's account type.
package b.b.a.b0.j;

public enum g {
    BASIC, PRO, BUSINESS
}
