// Stand-in for the RemoteViews reader library's item type (one view's content read from a RemoteViews).
package e.a.a.a.a;

public abstract class d_2 {
}
