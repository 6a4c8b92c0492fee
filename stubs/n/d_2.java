// The HTTP callback type under the name the app's code calls: a = a response came, b = the call failed.
package n;

public interface d_2<T> {
    void a(b_2<T> call, r<T> response);

    void b(b_2<T> call, Throwable error);
}
