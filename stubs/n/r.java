// The HTTP response type under the name the app's code calls: a() = the parsed body.
package n;

public class r<T> {
    private final T body;

    public r(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
