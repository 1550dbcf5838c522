/*
 * Shows either the terms or the privacy text in one layout, chosen by the termsprivacy argument. A
 * back button replaces the fragment with RegisterFragment in the frameLayoutfindastro container.
 * The views it looks up are kept in the static fields of TermsPrivacyViews rather than on the
 * instance, and the HTML string resources are rendered through Html.fromHtml.
 */
package app.webview;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvorio.horoscope.malayalam.R;

import kotlin.text.StringsKt;


public final class TermsPrivacyFragment extends Fragment {

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.terms_and_privacy_findastro_layout, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View findViewById = view.findViewById(R.id.termsprivacytext);
        TermsPrivacyViews.termsPrivacyText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.backbtntermsandprivacy);
        TermsPrivacyViews.backButton = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.textterms);
        TermsPrivacyViews.textTerms = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.conditiontext);
        TermsPrivacyViews.textConditions = (TextView) findViewById4;
        Bundle arguments = getArguments();
        // The comparison is case-sensitive: only exactly terms selects the terms text, while a
        // missing bundle, a missing key or any other value shows the privacy text.
        if (StringsKt.equals(arguments != null ? arguments.getString("termsprivacy") : null, "terms", false)) {
            TextView textView = TermsPrivacyViews.textTerms;
            textView.setText(R.string.termstext);

            TextView textView2 = TermsPrivacyViews.textConditions;
            textView2.setText(R.string.conditions);

            TextView textView3 = TermsPrivacyViews.termsPrivacyText;
            // Html.fromHtml turns the markup in the string resource into styled text for the
            // TextView.
            textView3.setText(Html.fromHtml(getString(R.string.termsfindastro)));
        } else {
            TextView textView4 = TermsPrivacyViews.textTerms;
            textView4.setText(R.string.privacytext);

            TextView textView5 = TermsPrivacyViews.textConditions;
            textView5.setText(R.string.policytext);

            TextView textView6 = TermsPrivacyViews.termsPrivacyText;
            textView6.setText(Html.fromHtml(getString(R.string.privacyfindastro)));
        }
        ImageView imageView = TermsPrivacyViews.backButton;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity lifecycleActivity = TermsPrivacyFragment.this.getActivity();
                FragmentTransaction fragmentTransaction = null;
                FragmentManager supportFragmentManager = lifecycleActivity != null ? lifecycleActivity.getSupportFragmentManager() : null;
                if (supportFragmentManager != null) {
                    fragmentTransaction = supportFragmentManager.beginTransaction();
                }
                if (fragmentTransaction != null) {
                    fragmentTransaction.replace(R.id.frameLayoutfindastro, new RegisterFragment());
                    // A plain commit is used here, which throws if the activity state has already
                    // been saved.
                    fragmentTransaction.commit();
                }
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adds nothing to outState; after recreation the text choice comes back from the arguments.
     */
    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
    }
}
