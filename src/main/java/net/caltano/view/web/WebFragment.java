/*
 * newInstance stores the url and the page flag in the fragment's arguments, and onViewCreated and
 * close read them back later. Those arguments must therefore be set before the fragment is shown.
 */
package net.caltano.view.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.caltano.garden.R;
import net.caltano.ui.page.SwipeBackFragment;

/** A WebView page on a url; a "page" opened from a dialog brings that dialog back when it closes. */
public class WebFragment extends SwipeBackFragment {
    public static WebFragment newInstance(String url) {
        // The one-argument form makes a plain page: page is false, so closing it restores no
        // dialog.
        return newInstance(url, false);
    }

    public static WebFragment newInstance(String url, boolean page) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.back).setOnClickListener(v -> close());
        WebView webView = view.findViewById(R.id.web);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public boolean close() {
        // If getBaseActivity is null, for example once the fragment is detached, only the base
        // close runs.
        if (getArguments().getBoolean("page") && getBaseActivity() != null) {
            getBaseActivity().restoreDialog();
        }
        return super.close();
    }
}
