/*
 * Hosts the saved-cards screen. It sets the layout and toolbar, asks for login if it is required,
 * and adds RecordCardListFragment in the after-login hook.
 */
package com.norrivex.card_record

import android.os.Bundle
import android.view.View
import com.norrivex.R
import com.norrivex.activity.NewBaseActivity

class RecordCardsActivity : NewBaseActivity(), View.OnClickListener {
    private fun reenableView(view: View) {
        view.isEnabled = true
    }

    override fun getRequestTag(): Any {
        return RecordCardsActivity::class.java
    }

    override fun getScreenName(): String {
        return "/account/recordsCardsActivity/main"
    }

    override fun hasBottomNavigation(): Boolean {
        return true
    }

    override fun doAfterLoginWhenLoginRequired() {
        super.doAfterLoginWhenLoginRequired()
        addFragment(RecordCardListFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_cards)
        setToolBarTitle(R.string.title_saved_cards, this)

        goToLoginIfLoginRequired()
    }

    override fun onClick(v: View?) {
        // Disabling the tapped view drops repeated taps until it is re-enabled 400 ms later; only
        // toolBarBack has an action.
        v?.isEnabled = false

        when (v?.id) {
            R.id.toolBarBack -> {
                onBackPressed()
            }
        }

        v?.postDelayed({ reenableView(v) }, 400)
    }
}
