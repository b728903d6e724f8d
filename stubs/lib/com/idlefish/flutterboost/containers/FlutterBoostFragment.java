// Stand-in for flutter_boost 3 (not served by any registry here): a Flutter page as a fragment, a plain view naming its route and params.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FlutterBoostFragment extends Fragment {
    public FlutterBoostFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setText(FlutterBoostActivity.describePage(getUrl(), getUrlParams()));
        return page;
    }

    public String getUrl() {
        return requireArguments().getString(FlutterBoostActivity.EXTRA_URL);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public Map<String, Object> getUrlParams() {
        Serializable params = requireArguments().getSerializable(FlutterBoostActivity.EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public static class CachedEngineFragmentBuilder {
        private String url;
        private Map<String, Object> urlParams = new HashMap<>();

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            this.urlParams = params != null ? params : new HashMap<>();
            return this;
        }

        /**
         * Only the route and a copy of the params go into the arguments. The library's builder
         * also sets the cached engine id and other container options.
         */
        public FlutterBoostFragment build() {
            Bundle args = new Bundle();
            args.putString(FlutterBoostActivity.EXTRA_URL, url);
            args.putSerializable(FlutterBoostActivity.EXTRA_URL_PARAM, new HashMap<>(urlParams));
            FlutterBoostFragment fragment = new FlutterBoostFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
