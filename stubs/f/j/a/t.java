// The image loader under the name the app's code calls: q = with, l = load, f = into, handed on
// to Picasso 2.5.2.
package f.j.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {
    private final Picasso picasso;
    private RequestCreator request;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t q(Context context) {
        return new t(Picasso.with(context));
    }

    public t l(String url) {
        request = picasso.load(url);
        return this;
    }

    public void f(ImageView view) {
        request.into(view);
    }
}
