// Stand-in for the support library's activity base class under its shrunk name.
package a.b.i.a;

public class h extends android.support.v4.app.FragmentActivity {
}
