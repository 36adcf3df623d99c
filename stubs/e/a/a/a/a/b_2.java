// Stand-in for the RemoteViews reader library's text item.
package e.a.a.a.a;

public class b_2 extends d_2 {
    private final CharSequence text;

    public b_2(CharSequence text) {
        this.text = text;
    }

    public Object a() {
        return text;
    }
}
