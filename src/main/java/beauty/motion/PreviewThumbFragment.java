/*
 * Fragment whose view is a single ImageView, loaded from the "thumbnail" argument that
 * FragmentNavigator.openPreview sets. close removes it through the parent fragment manager.
 */
package beauty.motion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import beautyroom.angel.photo.editor.R;
import f.j.a.t;

/** Shows the image of a shop material that is not downloaded yet. */
public class PreviewThumbFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = (ImageView) inflater.inflate(R.layout.fragment_preview, container, false);
        // The layout's root must be an ImageView for the cast above; missing arguments make
        // getArguments() null here.
        t.q(getActivity()).l(getArguments().getString("thumbnail")).f(image);
        return image;
    }

    public void close() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
