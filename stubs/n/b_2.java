// The HTTP call type under the name the app's code calls: the request for one URL.
package n;

public class b_2<T> {
    public final String url;

    public b_2(String url) {
        this.url = url;
    }
}
