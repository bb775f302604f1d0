package com.norrivex.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.norrivex.R
import com.norrivex.fragment.NewBaseFragment
import com.norrivex.singletons.Session
import com.norrivex.util.Utils

const val NAVIGATED_FROM_TABBAR = "navigated_from_tabbar"
const val NAVIGATED_FROM_RETURNS = "navigated_from_returns"

/**
 * Request and result codes are used as a pair and must not collide with other codes.
 */
const val LOGIN_REQUIRED_REQUEST_CODE = 56833
const val LOGIN_REQUIRED_RESULT_CODE = 56834

/**
 * Base of the Kotlin activities. On top of BaseActionBarActivity it keeps a stack of fragments,
 * by default in R.id.empty_fragment, with each addition on the back stack.
 */
abstract class NewBaseActivity : BaseActionBarActivity() {

    val session: Session
        get() = Session

    val fragmentCount: Int
        get() = supportFragmentManager.backStackEntryCount

    override fun getRequestTag(): Any = javaClass

    fun isRTL(): Boolean = Utils.isRTL()

    /**
     * With add false the fragment replaces the container's fragment, which comes back when the
     * back stack entry, named by tag, is popped.
     */
    fun addFragment(fragment: Fragment, containerId: Int = R.id.empty_fragment, tag: String? = null, add: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        if (add) {
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.replace(containerId, fragment, tag)
        }
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    fun clearAllFragments() {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * A last fragment that must not finish the activity is popped, showing the activity's own
     * content again.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.empty_fragment) as? NewBaseFragment
        if (fragmentCount == 1 && fragment != null && !fragment.finishActivityIfLastFragment) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }
}
