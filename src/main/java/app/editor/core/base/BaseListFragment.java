/*
 * Inflates the subclass's layout without attaching it to the container. It then calls
 * onViewCreated(View), onInitData and onSetupListeners in that order before returning the view.
 */
package app.editor.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** A fragment that inflates getLayoutResId() and then sets itself up in three steps. */
public abstract class BaseListFragment extends Fragment {
    protected FragmentActivity activity;

    public abstract int getLayoutResId();

    public abstract void onViewCreated(View view);

    public abstract void onInitData();

    public abstract void onSetupListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first, so all three hooks can use activity; requireActivity throws if the fragment
        // is not attached.
        activity = requireActivity();
        View view = inflater.inflate(getLayoutResId(), container, false);
        onViewCreated(view);
        onInitData();
        onSetupListeners();
        return view;
    }
}
