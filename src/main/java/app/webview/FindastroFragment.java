/*
 * Hosts a container and, once its view exists, swaps a RegisterFragment into the
 * frameLayoutfindastro container through the activity's support fragment manager, so the
 * registration form is the first content shown there.
 */
package app.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvorio.horoscope.malayalam.R;

public class FindastroFragment extends Fragment {
    public static synchronized FindastroFragment newInstance(String param1, String param2) {
        return null;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.findastro_fragment, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Any exception is caught and ignored, including the NullPointerException from a missing
        // activity or from throw null when the manager is null, and the container then stays
        // empty.
        try {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            if (supportFragmentManager != null) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.frameLayoutfindastro, new RegisterFragment());
                // commitAllowingStateLoss lets the replace go through even after the activity's
                // state was saved, where commit would throw.
                transaction.commitAllowingStateLoss();
                return;
            }
            throw null;
        } catch (Exception unused) {
        }
    }
}
