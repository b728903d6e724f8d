/*
 * Plugs a MallFragment into the mall web-view host and names mall_fragment_container, from
 * activity_fragment_mall, as the view that holds it.
 */
package com.cylezo.rentevia.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.rentevia.deruccimallwebview.webview.MallWebViewFragment
import com.rentevia.deruccimallwebview.webview.MallWebViewFragmentActivity
import com.cylezo.rentevia.R
import com.cylezo.rentevia.fragment.MallFragment

@Route(path = "/moduleMain/MallHomeActivity")
class MallHomeActivity : MallWebViewFragmentActivity() {

    override fun getFragment(): MallWebViewFragment {
        return MallFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the container view already exists when the
        // base class runs.
        setContentView(R.layout.activity_fragment_mall)
        super.onCreate(savedInstanceState)
    }

    override fun getFragmentRedId(): Int {
        return R.id.mall_fragment_container
    }
}
